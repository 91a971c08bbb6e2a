/*
 * Base class that gives DAO subclasses a database connection and a Json instance, both obtained
 * from the service locator as property delegates.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.json.Json

abstract class AbstractDao(serviceLocator: ServiceLocator) {

    protected val databaseConnection: DatabaseConnection by serviceLocator.get()
    protected val json: Json by serviceLocator.get()
}
