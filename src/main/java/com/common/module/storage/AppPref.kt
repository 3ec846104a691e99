/*
 * Stores app settings in one private SharedPreferences file, shared through a single AppPref that
 * initialize must create before instance or getInstance is read. setValue picks a typed putter
 * from the runtime type of the value and commits through edit. getValue and the get extension pick
 * a typed getter from the reified type and fall back to the given default. Both sides cover only
 * Int, String, Boolean, Float and Long.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

class AppPref private constructor(context: Context) {

    var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREF_NAME,
        Context.MODE_PRIVATE
    )

    /**
     * Runs every put on one Editor and then applies it. This updates memory at once and writes to
     * disk in the background, so nothing reports whether the write succeeded.
     */
    private inline fun edit(operation: SharedPreferences.Editor.() -> Unit) {
        val editor = sharedPreferences.edit()
        editor.operation()
        editor.apply()
    }

    /**
     * Uses the same dispatch as getValue but on any SharedPreferences receiver; as a member
     * extension it can only be called where an AppPref is in scope.
     */
    inline fun <reified T : Any> SharedPreferences.get(
        key: String,
        defaultValue: T
    ): T = when (T::class) {
        Int::class -> {
            getInt(key, defaultValue as? Int ?: 0) as T
        }
        String::class -> {
            getString(key, defaultValue as? String ?: "") as T
        }
        Boolean::class -> {
            getBoolean(key, defaultValue as? Boolean ?: false) as T
        }
        Float::class -> {
            getFloat(key, defaultValue as? Float ?: 0f) as T
        }
        Long::class -> {
            getLong(key, defaultValue as? Long ?: 0) as T
        }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * For example, getValue(REMOVE_ADS_KEY, false) takes the Boolean branch and returns
     * getBoolean(key, false); a key stored under another type makes the Android getter throw
     * ClassCastException.
     */
    inline fun <reified T : Any> getValue(key: String, defaultValue: T): T {
        val value: Any? = when (T::class) {
            Int::class -> {
                sharedPreferences.getInt(
                    key,
                    defaultValue as? Int ?: 0
                )
            }
            String::class -> {
                sharedPreferences.getString(
                    key,
                    defaultValue as? String ?: ""
                )
            }
            Boolean::class -> {
                sharedPreferences.getBoolean(
                    key,
                    defaultValue as? Boolean ?: false
                )
            }
            Float::class -> {
                sharedPreferences.getFloat(
                    key,
                    defaultValue as? Float ?: 0f
                )
            }
            Long::class -> {
                sharedPreferences.getLong(
                    key,
                    defaultValue as? Long ?: 0
                )
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        return value as T
    }

    /**
     * Dispatches on the runtime type, so setValue(key, 3.0) stores the String "3.0", and a later
     * getValue(key, 3.0) throws UnsupportedOperationException because Double has no branch.
     */
    fun setValue(key: String, value: Any) {
        when (value) {
            is String ->
                edit {
                    putString(key, value)
                }
            is Int ->
                edit {
                    putInt(key, value)
                }
            is Boolean ->
                edit {
                    putBoolean(key, value)
                }
            is Float ->
                edit {
                    putFloat(key, value)
                }
            is Long ->
                edit {
                    putLong(key, value)
                }
            else ->
                edit {
                    putString(key, value.toString())
                }
        }
    }

    companion object {
        private const val PREF_NAME = "user_data"
        private const val PREF_HINT_NAME = "app_hint_data"

        const val IS_STATUS_CHANGED = "isStatusChanged"
        const val EEA_USER_KEY = "EEA_USER"
        const val REMOVE_ADS_KEY = "REMOVE_ADS_KEY"

        const val IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING"
        const val IS_PURCHASE_CONFIRM = "IS_PURCHASE_CONFIRM"


        const val IS_COPY_VIDEO = "IS_COPY_VIDEO"
        const val IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE"
        // Read as AppPref.instance or AppPref.getInstance().
        @get:JvmName("instance")
        lateinit var instance: AppPref
            private set

        @Synchronized
        fun getInstance(): AppPref {
            return instance
        }

        fun initialize(context: Context) {
            // Later calls keep the first instance and ignore their context.
            if (!::instance.isInitialized) {
                instance = AppPref(context)
            }
        }
    }
}
