// Stand-in backend (stubs/): a login session with its bearer token.
package health.mentalis.stubs

/**
 * A login session of the stand-in backend, created at `POST /sessions/`: its uuid, bearer token,
 * participant and the push token the app registered for it.
 */
class StubSession(val uuid: String, val accessToken: String, val account: StubAccount) {
    var pushToken: String? = null
}
