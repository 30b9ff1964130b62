package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** The body MiscHelpers.sendRequest runs on the IO dispatcher; nothing is sent from here. */
fun sendRequestBlock(name: String, context: Context, data: ByteArray, type: String): suspend CoroutineScope.() -> Any = { Unit }
