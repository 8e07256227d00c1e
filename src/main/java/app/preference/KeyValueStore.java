/*
 * Thin wrapper over the MMKV instance given at construction that reads and writes string and
 * boolean values by key. Reads return the supplied default when the key is absent, and writes
 * replace any earlier value stored under that key.
 */
package app.preference;

import com.tencent.mmkv.MMKV;

public class KeyValueStore {
    public final MMKV kv;

    public KeyValueStore(MMKV mMKV) {
        this.kv = mMKV;
    }

    public final String decodeString(String key, String defaultValue) {
        String str = this.kv.decodeString(key, defaultValue);
        return str;
    }

    public final void encodeString(String key, String value) {
        this.kv.encode(key, value);
    }

    public final boolean decodeBoolean(String key, boolean defaultValue) {
        return this.kv.decodeBool(key, defaultValue);
    }

    public final void encodeBoolean(String key, boolean value) {
        this.kv.encode(key, value);
    }
}
