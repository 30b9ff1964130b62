/*
 * Gathers unrelated helpers in one class: it reads a file name from a Content-Disposition value
 * and cleans it for storage, checks a package's signing certificates against known sets, and
 * supplies small interface bodies for byte-range copying, task-result handling, component creation
 * and the wall clock. The signature check reads the signer history through the API that fits the
 * SDK level and compares the raw bytes with KnownCertificates. Any IllegalArgumentException on
 * that path falls back to findMatchingSignature, which needs exactly one signer. The suspend
 * methods pass the blocks returned by helper calls to withContext, and the companion holds several
 * instances plus two nullable slots.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Arrays
import java.util.regex.Pattern
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class MiscHelpers : ByteRangeCopier, TaskContinuation, ComponentProvider, WallClock, SharedService {

    companion object {
        @JvmField
        val DEFAULT = MiscHelpers()
        @JvmField
        val SHARED = MiscHelpers()
        @JvmField
        val COMMON = MiscHelpers()
        @JvmField
        val GLOBAL = MiscHelpers()
        @JvmField
        val STANDARD = MiscHelpers()
        @JvmField
        val BASIC = MiscHelpers()

        /**
         * Starts null, and nothing in this class assigns it or fallbackInstance.
         */
        @JvmField
        var mainInstance: MiscHelpers? = null
        @JvmField
        var fallbackInstance: MiscHelpers? = null

        /** Reads the file name from a Content-Disposition header value. */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun extractFileName(cd: String): String? {
            // The encoded form filename*=UTF-8''… is tried first, so filename*=UTF-8''a%20b.txt
            // decodes to "a b.txt". Plus signs are escaped to %2B first because URLDecoder would
            // otherwise turn them into spaces.
            val pat1 = Pattern.compile("filename\\*=(?:utf-8|UTF-8)''([^;]+)")
            val m1 = pat1.matcher(cd)
            if (m1.find()) return URLDecoder.decode(m1.group(1).replace("+", "%2B"), "UTF-8")

            // In the plain form the quotes are optional and the name stops at the first quote or
            // semicolon, so filename="r.pdf"; size=3 yields r.pdf. Returns null when neither form
            // is present.
            val pat2 = Pattern.compile("filename=\"?([^\";]+)\"?")
            val m2 = pat2.matcher(cd)
            if (m2.find()) return m2.group(1)

            return null
        }

        @JvmStatic
        fun findMatchingSignature(pack: PackageInfo, vararg allowedList: CertificateHolder): CertificateHolder? {
            // A null signature array, or one whose size is not exactly one, gives null. Each
            // allowed holder is compared with a CertificateWrapper built from the bytes, and the
            // matching allowed entry itself is returned.
            val sigs = pack.signatures ?: return null
            if (sigs.size != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                return null
            }
            val cert = CertificateWrapper(sigs[0].toByteArray())
            for (i in allowedList.indices) {
                if (allowedList[i] == cert) {
                    return allowedList[i]
                }
            }
            return null
        }

        /** Checks whether the package is signed with one of the known certificates. */
        @JvmStatic
        fun isTrustedPackage(pack: PackageInfo?): Boolean {
            if (pack == null) {
                return false
            }
            // Store packages only get the extended set when installed as (updated) system apps
            val allowExtended: Boolean
            if ("com.android.vending" == pack.packageName || "com.google.android.gms" == pack.packageName) {
                val applicationInfo = pack.applicationInfo
                // The extended set applies only to a system or updated system app. A null
                // applicationInfo limits the package to the primary set.
                allowExtended = applicationInfo != null && (applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
            } else {
                // Every other package may match the extended set.
                allowExtended = true
            }
            try {
                val currentVersionList =
                    if (allowExtended) KnownCertificates.EXTENDED else KnownCertificates.PRIMARY
                // Below Android P only the single legacy signature is read. From P on, the whole
                // signing-certificate history is collected, so a package whose key was rotated
                // still matches if any earlier certificate is known.
                val sdk = Build.VERSION.SDK_INT
                val byteHistory: ByteArrayList
                if (sdk < Build.VERSION_CODES.P) {
                    val sigs = pack.signatures
                    var bytes: ByteArray? = null
                    if (sigs != null && sigs.size == 1) {
                        bytes = sigs[0].toByteArray()
                    }
                    if (bytes != null) {
                        val elements = arrayOf<Any?>(bytes)
                        ArrayChecks.checkElementsNotNull(elements, 1)
                        byteHistory = ByteArrayList(elements, 1)
                    } else {
                        byteHistory = ByteArrayList.EMPTY
                    }
                } else {
                    if (sdk < Build.VERSION_CODES.P) {
                        throw IllegalStateException()
                    }
                    val signingInfo = pack.signingInfo
                    // Several signers or a missing history leave the list empty, and the empty
                    // list is rejected below.
                    if (signingInfo != null && !signingInfo.hasMultipleSigners()
                        && signingInfo.signingCertificateHistory != null
                    ) {
                        var elements = arrayOfNulls<Any>(4)
                        var count = 0
                        val sigHistory = signingInfo.signingCertificateHistory
                        for (sig in sigHistory) {
                            val bytes = sig.toByteArray()
                            // needed becomes negative only when count is already Int.MAX_VALUE.
                            val needed = count + 1
                            if (needed < 0) {
                                throw IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements")
                            }
                            // Grow the backing array when it is full
                            val oldCapacity = elements.size
                            var capacity: Int
                            if (needed <= oldCapacity) {
                                capacity = oldCapacity
                            } else {
                                // Capacity grows by about half plus one: 4 becomes 7, then 11.
                                capacity = (oldCapacity shr 1) + oldCapacity + 1
                                if (capacity < needed) {
                                    val highestOneBit = Integer.highestOneBit(count)
                                    capacity = highestOneBit + highestOneBit
                                }
                                // A size past Int.MAX_VALUE wraps to a negative number and is
                                // clamped here.
                                if (capacity < 0) {
                                    capacity = Int.MAX_VALUE
                                }
                            }
                            if (capacity > oldCapacity) {
                                elements = Arrays.copyOf(elements, capacity)
                            }
                            elements[count] = bytes
                            count = needed
                        }
                        byteHistory = if (count == 0) ByteArrayList.EMPTY else ByteArrayList(elements, count)
                    } else {
                        byteHistory = ByteArrayList.EMPTY
                    }
                }
                // The empty case throws so that the catch below retries with the single-signature
                // lookup.
                if (byteHistory.isEmpty()) {
                    throw IllegalArgumentException("Unable to obtain package certificate history.")
                } else {
                    val signatureList = byteHistory.asList()
                    // Returns true as soon as any certificate in the history equals any entry of
                    // the chosen set byte for byte. The order of the history entries does not
                    // affect the result.
                    for (index in 0 until signatureList.size) {
                        val signatureBytes = signatureList[index] as ByteArray
                        val iterator = currentVersionList.listIterator(0)
                        while (iterator.hasNext()) {
                            if (Arrays.equals(signatureBytes, iterator.next() as ByteArray)) {
                                return true
                            }
                        }
                    }
                    return false
                }
            } catch (unused: IllegalArgumentException) {
                Log.i("GoogleSignatureVerifier", "package info is not set correctly")
                // The fallback matches against all of KnownCertificates.ALL when the extended set
                // is allowed, and otherwise against only its first entry.
                val found = if (allowExtended) {
                    findMatchingSignature(
                        pack,
                        *KnownCertificates.ALL
                    )
                } else {
                    findMatchingSignature(
                        pack,
                        KnownCertificates.ALL[0]
                    )
                }
                if (found == null) {
                    return false
                }
            }
            // Reached only from the catch after a match was found, because every path that
            // completes the try block returns.
            return true
        }

        @JvmStatic
        fun sanitizeFileName(raw: String): String {
            // Remove characters that are unsafe for filenames
            var name = raw.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().trim('.')

            // Guard against empty results
            return name.take(120).let { if (it.isEmpty()) "hamkar-file" else it }.toString()
        }
    }

    suspend fun fetchAndSave(
        context: Context,
        url: String
    ): Any? {
        // The cookies are read on the main dispatcher before the fetch runs on IO.
        val cookies: String = withContext(Dispatchers.Main, readCookiesBlock())

        // The IO block receives the URL, the cookie string and the context, and its result is
        // returned unchanged.
        return withContext(
            Dispatchers.IO,
            fetchBlock(url, cookies, context)
        )
    }

    override fun copyRange(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        // The third argument of copyOfRange is an exclusive end, hence length + offset: offset 2
        // and length 3 copy indices 2 to 4.
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    override fun then(result: TaskResult): Any? {
        // A success is returned cast to a nullable Bundle. A failure is logged only when the Rpc
        // tag allows debug output and is then rethrown as an IOException that wraps the task's
        // exception.
        if (result.isSuccessful()) {
            return result.getResult() as Bundle?
        }

        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            Log.d("Rpc", "Error making request: ".plus(result.getException().toString()))
        }

        throw IOException("SERVICE_NOT_AVAILABLE", result.getException())
    }

    override fun create(lifecycle: ComponentLookup): Any {
        // Fetches the Executor registered under the ComponentKey qualifier and passes it to
        // ResultUtils.toDispatcher.
        return ResultUtils.toDispatcher(
            lifecycle.get(TypeKey(ComponentKey::class.java, Executor::class.java)) as Executor
        )
    }

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun matchesNone(s: CharSequence): Boolean {
        // Returns false for every input.
        return false
    }

    suspend fun sendRequest(context: Context, name: String, type: String, data: ByteArray): Any {
        // The block runs on the IO dispatcher, and the caller resumes with its result.
        return withContext(Dispatchers.IO, sendRequestBlock(name, context, data, type))
    }
}
