/*
 * Deletes every notification whose id is not in the given list, building one NOT IN statement with
 * a placeholder per id and running it in a transaction when called.
 */
package app.feed.data

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import java.util.concurrent.Callable

class NotificationPruneCallable(
    private val db: RoomDatabase,
    private val ids: List<Long>,
) : Callable<Unit> {
    override fun call() {
        val builder = newStringBuilder().append("DELETE FROM notification WHERE id NOT IN (")
        appendPlaceholders(builder, ids.size)
        val query = builder.append(")").toString()
        val statement = db.compileStatement(query)

        var i = 1
        // Positions start at 1 and follow list order, so ids [7, 9] fill placeholders 1 and 2.
        ids.forEach { id -> statement.bindLong(i, id); i+=1 }

        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
