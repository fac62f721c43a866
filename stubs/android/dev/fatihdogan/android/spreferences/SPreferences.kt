// Stand-in for the SPreferences helper (dev.fatihdogan.android.spreferences, not served): property delegates that persist in SharedPreferences.
package dev.fatihdogan.android.spreferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A subclass declares its values as delegated properties; each is stored in the SharedPreferences
 * file [name] under the property's name (a map entry under "<property>_<key>"). Unset values read 0.
 */
open class SPreferences(context: Context, name: String, private val saveMode: SaveMode) {

    enum class SaveMode { COMMIT }

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun save(write: SharedPreferences.Editor.() -> Unit) {
        val editor = preferences.edit()
        editor.write()
        when (saveMode) {
            SaveMode.COMMIT -> editor.commit()
        }
    }

    interface Type<T> {
        fun read(preferences: SharedPreferences, key: String): T
        fun write(editor: SharedPreferences.Editor, key: String, value: T)
    }

    class IntType : Type<Int> {
        override fun read(preferences: SharedPreferences, key: String) = preferences.getInt(key, 0)
        override fun write(editor: SharedPreferences.Editor, key: String, value: Int) {
            editor.putInt(key, value)
        }
    }

    class LongType : Type<Long> {
        override fun read(preferences: SharedPreferences, key: String) = preferences.getLong(key, 0L)
        override fun write(editor: SharedPreferences.Editor, key: String, value: Long) {
            editor.putLong(key, value)
        }
    }

    class StringType : Type<String> {
        override fun read(preferences: SharedPreferences, key: String) = preferences.getString(key, "") ?: ""
        override fun write(editor: SharedPreferences.Editor, key: String, value: String) {
            editor.putString(key, value)
        }
    }

    class Delegate<T>(private val type: Type<T>) : ReadWriteProperty<SPreferences, T> {
        override fun getValue(thisRef: SPreferences, property: KProperty<*>): T =
            type.read(thisRef.preferences, property.name)

        override fun setValue(thisRef: SPreferences, property: KProperty<*>, value: T) =
            thisRef.save { type.write(this, property.name, value) }
    }

    class Map<T>(private val owner: SPreferences, private val name: String, private val type: Type<T>) {
        operator fun get(key: String): T = type.read(owner.preferences, "${name}_$key")

        operator fun set(key: String, value: T) = owner.save { type.write(this, "${name}_$key", value) }
    }

    class MapDelegate<T>(private val type: Type<T>) : ReadOnlyProperty<SPreferences, Map<T>> {
        override fun getValue(thisRef: SPreferences, property: KProperty<*>) = Map(thisRef, property.name, type)
    }

    protected fun intPref() = Delegate(IntType())

    protected fun longPref() = Delegate(LongType())

    protected fun stringPref() = Delegate(StringType())
}
