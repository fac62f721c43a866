/*
 * Holds info models and returns the first one with a matching id, or null if none matches.
 */
package fma.app.models

data class AppInfosContainer(val appInfos: List<AppInfosModel>) {

    fun getModelForId(id: String) = appInfos.firstOrNull { it.id == id }
}
