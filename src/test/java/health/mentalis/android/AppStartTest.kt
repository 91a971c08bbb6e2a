/*
 * Starts the splash screen of a fresh install and follows the intent it starts, checking that this
 * intent opens the Login screen with both input fields.
 */
package health.mentalis.android

import android.view.View
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * J01/J02: the app starts from its manifest (Application + launcher) and a fresh install reaches the Login screen.
 */
@RunWith(HostTestRunner::class)
class AppStartTest {

    @Test
    fun freshInstallStartsAtLogin() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = TestHost.awaitStartedActivity()
        // The intent is compared by class name, then built so the Login layout is inflated.
        assertEquals(LoginActivity_::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity_::class.java, next).setup().get()
        assertNotNull(login.findViewById<View>(R.id.editTextEmail))
        assertNotNull(login.findViewById<View>(R.id.editTextPassword))
    }
}
