/*
 * Formats timestamps with a klock pattern and the German locale, after moving them to the device's
 * current offset.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.KlockLocale
import com.soywiz.klock.locale.german

internal class DateFormatUtilImpl : DateFormatUtil {
    override fun formatDateTimeTzInUserTimeZone(format: String, dateTimeTz: DateTimeTz): String {
        val nowLocal = DateTimeTz.nowLocal()
        // A timestamp at 10:00 in UTC+0 prints as 12:00 when the device is at UTC+2.
        return DateFormat(format).withLocale(userLocale).format(dateTimeTz.toOffset(nowLocal.offset))
    }

    private val userLocale: KlockLocale
        get() = KlockLocale.german
}
