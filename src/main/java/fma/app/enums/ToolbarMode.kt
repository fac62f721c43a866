package fma.app.enums

import androidx.annotation.IdRes
import fma.app.R

/**
 * toolbarId is the id of the toolbar view an activity layout holds for its mode. NONE has no
 * toolbar, so its id is 0.
 */
enum class ToolbarMode(@IdRes val toolbarId: Int) {
    NONE(0),
    CURRENT_USER(R.id.app_toolbar),
    TITLE(R.id.title_toolbar),
    SEARCH_FALCON_LIST(R.id.search_toolbar),
    WEB_VIEW(R.id.webview_toolbar),
}
