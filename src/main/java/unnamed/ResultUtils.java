/*
 * Forwards to Kotlin, view, permission and coroutine helpers, and writes length-prefixed Parcel
 * fields. Such a field is written as a header, a placeholder length, the content, and then the
 * real length patched in, so beginObjectHeader and finishObjectHeader must wrap the content as a
 * pair.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.concurrent.Executor;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

public final class ResultUtils {
    /** Rethrows the exception of a failed resume result. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return PermissionChecks.checkSelfPermission(context, permission);
    }

    public static CoroutineScope toScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static CoroutineDispatcher toDispatcher(Executor executor) {
        return ExecutorsKt.from(executor);
    }

    /** Opens a length-prefixed object field; returns where its content starts. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        // The high 16 bits are all set instead of holding a size, which means the length follows
        // as a separate int.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the length of the content begun at start. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Steps back over the placeholder. For example, if content begins at 8 and 12 bytes are
        // written, end is 20; 12 lands at position 4 and the cursor returns to 20.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // Packs a size below 65536 into the high half and the id into the low half: id 2 with size
        // 4 gives 0x00040002.
        parcel.writeInt(size << 16 | id);
    }

    /** A null value writes nothing. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginObjectHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }
}
