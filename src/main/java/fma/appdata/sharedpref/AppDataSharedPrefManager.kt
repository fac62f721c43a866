/*
 * Persists BaseSharedPrefData subclasses as Gson JSON in one private SharedPreferences file, keyed
 * by class name plus id. getData hands out one object per key from an in-memory map, loading it
 * from JSON or building a fresh one on first access, so later callers share that instance.
 * Subclasses save themselves through cache, which commits synchronously, or cacheAsync, which uses
 * apply; both also post to an optional LiveData.
 */
package fma.appdata.sharedpref

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.app.util.MediaUtils
import fma.appdata.sharedpref.models.AppContextSPData

object AppDataSharedPrefManager {

    private val sharedPref = App.instance.getSharedPreferences("appdataspfm", Context.MODE_PRIVATE)

    /**
     * Entries are never removed, so edits to a returned object are seen by every later getData
     * call for that key.
     */
    private val instances = mutableMapOf<String, BaseSharedPrefData>()

    abstract class BaseSharedPrefData(
        val id: String
    ) {
        open fun cache(): Unit {
            if (getLiveDataObject() != null)
                getLiveDataObject()!!.postValue(this)
            saveData(this)
        }

        open fun cacheAsync(): Unit {
            if (getLiveDataObject() != null)
                getLiveDataObject()!!.postValue(this)
            saveData(this, false)
        }

        protected open fun getLiveDataObject(): MutableLiveData<BaseSharedPrefData>? = null
    }

    /**
     * For example, AppContextSPData with id UserContext gives
     * fma.appdata.sharedpref.models.AppContextSPData_UserContext.
     */
    private fun getSPId(clazz: Class<*>, id: String) = "${clazz.name}_$id"

    private fun saveData(data: BaseSharedPrefData, commit: Boolean = true) {
        val sp = sharedPref.edit()

        sp.putString(getSPId(data::class.java, data.id), MediaUtils.gson.toJson(data))

        if (commit)
            sp.commit()
        else
            sp.apply()
    }

    fun <T : BaseSharedPrefData> getData(tClass: Class<T>, id: String): T {
        val spId = getSPId(tClass, id)
        return instances[spId]?.let {
            it as T
        } ?: run {
            val json = sharedPref.getString(spId, "")
            if (json.isNullOrBlank()) {
                try {
                    tClass.getDeclaredConstructor(String::class.java).newInstance(id)
                } catch (e: Throwable) {
                    tClass.newInstance() // fall back to the no-arg constructor
                }
            } else
                MediaUtils.gson.fromJson(json, tClass)
        }.also {
            instances[spId] = it
        }
    }

    fun getAppContextSPData() = getData(AppContextSPData::class.java, AppContextSPData.ID).also {
        instances[getSPId(AppContextSPData::class.java, AppContextSPData.ID)] = it
    }
}
