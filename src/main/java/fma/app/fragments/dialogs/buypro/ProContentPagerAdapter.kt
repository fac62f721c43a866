/*
 * Pager adapter that builds one ProDialogContentFragment for each entry in info.list, in list
 * order, and resumes only the visible page.
 */
package fma.app.fragments.dialogs.buypro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fma.app.models.ProDialogInfoContainer

class ProContentPagerAdapter(fm: FragmentManager, private val info: ProDialogInfoContainer) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    override fun getCount() = info.list.size

    override fun getItem(position: Int): Fragment {
        return ProDialogContentFragment.newInstance(info.list[position])
    }
}
