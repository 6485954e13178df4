package app.feed.data

import androidx.concurrent.futures.b_2
import coroutine.debug.DomainModule
import java.util.concurrent.Callable

class NotificationPruneCallable(
    private val database: NotificationDaoImpl,
    private val ids: ArrayList<Long>,
) : Callable<Unit> {
    override fun call() {
        val builder = b_2.h("DELETE FROM notification WHERE id NOT IN (")
        DomainModule.appendPlaceholders(ids.size, builder)
        val query = builder.append(")").toString()
        val statement = database.__db.compileStatement(query)

        // appendPlaceholders must emit exactly ids.size placeholders. Binding starts at index 1
        // and follows list order, so ids[0] fills the first placeholder.
        var i = 1
        ids.forEach { id -> statement.bindLong(i, id); i+=1 }

        database.__db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.__db.setTransactionSuccessful()
        } finally {
            database.__db.endTransaction()
        }
    }
}
