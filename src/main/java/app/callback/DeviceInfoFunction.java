/*
 * Bundles many small one-argument conversions behind one class that implements several callback
 * interfaces. Each shared static instance fixes a kind, and apply(Object) switches on that kind.
 * Kinds 0 to 6 and 11 have their own cases; every other kind falls to the default branch, which
 * serialises a message to bytes. The other three methods ignore kind: one passes a Context to
 * FirebaseCommonRegistrar.a, one reads the wlan0 hardware address, and one returns 403.
 */
package app.callback;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import androidx.camera.core.ImageCapture;

import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.core.models.Self;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.device.u1_2;

public final class DeviceInfoFunction implements l.a_2, u1_2.a_2, m9.d_2.a_2, na.o_2.a_2, wd.f_2.a_2, ub.a_2 {
    public static final DeviceInfoFunction DISCARD_BOOLEAN = new DeviceInfoFunction(0);
    public static final DeviceInfoFunction PERMISSIONS_OR_EMPTY = new DeviceInfoFunction(1);
    public static final DeviceInfoFunction HAS_SELF = new DeviceInfoFunction(2);
    public static final DeviceInfoFunction INT_OR_ZERO = new DeviceInfoFunction(3);
    public static final DeviceInfoFunction SUM_OF_VALUES = new DeviceInfoFunction(4);
    public static final DeviceInfoFunction FIRST_NINE = new DeviceInfoFunction(5);
    public static final DeviceInfoFunction CAN_MANAGE_NODE = new DeviceInfoFunction(6);
    public static final DeviceInfoFunction ENCODE_MESSAGE = new DeviceInfoFunction(7);
    public static final DeviceInfoFunction WLAN_ADDRESS = new DeviceInfoFunction(8);
    public static final DeviceInfoFunction APP_CONTEXT_INFO = new DeviceInfoFunction(10);
    public static final DeviceInfoFunction FIRST_LONG = new DeviceInfoFunction(11);
    public static final DeviceInfoFunction FORBIDDEN_STATUS = new DeviceInfoFunction(12);
    public static final DeviceInfoFunction SERIALIZE = new DeviceInfoFunction(13);
    public static final DeviceInfoFunction TO_BYTES = new DeviceInfoFunction(14);
    /**
     * Chooses the apply branch. It is fixed at construction, so one instance always performs the
     * same conversion.
     */
    public final int kind;

    public DeviceInfoFunction(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        Object result = null;
        switch (kind) {
            // Encodes with the shared encoder into an in-memory stream. An IOException is
            // swallowed, so whatever bytes were written before the failure, possibly none, are
            // returned instead of an error.
            default:
                vd.b_2 message = (vd.b_2) obj;
                Objects.requireNonNull(message);
                kd.g_2 encoder = ud.s_2.a;
                Objects.requireNonNull(encoder);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.a(message, byteArrayOutputStream);
                } catch (IOException unused) {
                }
                return byteArrayOutputStream.toByteArray();
            case 11:
                Cursor cursor = (Cursor) obj;
                ca.b_2 staticRef = na.o_2.f;
                // Reads only column 0 of the next row. An empty cursor leaves result null. The
                // cursor's position advances, and the cursor is not closed here.
                if (cursor.moveToNext()) {
                    result = Long.valueOf(cursor.getLong(0));
                }
                return result;
            case 6:
                Permissions permissions = (Permissions) obj;
                // Null permissions give false, and so do permissions without MANAGE_NODE. Only a
                // non-null set that has that flag gives true.
                if (permissions == null) {
                    result = permissions;
                } else if (permissions.has(Permissions.Flag.MANAGE_NODE)) {
                    result = permissions;
                }
                return Boolean.valueOf(result != null);
            case 5:
                List list = (List) obj;
                // Caps the result at nine elements. A list of 12 returns a view of items 0 to 8
                // that is backed by the original list; a list of 9 or fewer is returned unchanged.
                return list.size() > 9 ? list.subList(0, 9) : list;
            case 4:
                // Adds the int value of every map value, so fractions are truncated: values 2, 3.7
                // and 5 sum to 10. An empty map gives 0, and the int sum wraps on overflow.
                Number number = 0;
                for (Number intValue : (Iterable<Number>) ((Map) obj).values()) {
                    number = Integer.valueOf(intValue.intValue() + number.intValue());
                }
                return number;
            case 3:
                Integer num = (Integer) obj;
                // Maps null to 0, so callers always receive a non-null Integer.
                if (num == null) {
                    return 0;
                }
                return num;
            case 2:
                return Boolean.valueOf(((Self) obj) != null);
            case 1:
                Permissions permissions2 = (Permissions) obj;
                // Substitutes a new, empty Permissions for null.
                return permissions2 == null ? new Permissions() : permissions2;
            case 0:
                Boolean bool = (Boolean) obj;
                ImageCapture.Defaults defaults = ImageCapture.F;
                // Kind 0 ignores its Boolean input and always yields null.
                return null;
        }
    }

    @Override
    public final String a(Object obj) {
        // Casts the argument to Context and delegates. Any other argument type throws
        // ClassCastException.
        return FirebaseCommonRegistrar.a((Context) obj);
    }

    @Override
    public final String a() throws SocketException {
        // Below API 23 the scan is skipped and the empty string is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            // Returns at the first interface named wlan0 that reports a non-empty address. A null
            // enumeration, no match, or an empty address gives "".
            for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration != null && enumeration.hasMoreElements(); ) {
                NetworkInterface nextElement = enumeration.nextElement();
                if ("wlan0".equals(nextElement.getName())) {
                    m9.l0_2.a(e0.a_2.d("[DeviceMeta] Try to get hardware address from ").append(nextElement.getName()).append(".").toString());
                    byte[] hardwareAddress = nextElement.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        // Format as colon-separated hex octets
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes two upper-case hex digits followed by a colon:
                            // bytes 0x0A and 0xFF give "0A:FF:", and the trailing colon is then
                            // removed.
                            sb.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public final Object c(ub.i_2 intentHandler) {
        Object staticRef = ud.j_2.c;
        // Ignores the handler and always answers 403.
        return 403;
    }
}
