/*
 * Shows the account list in a RecyclerView and closes itself when an account is added or changed.
 * The adapter is fed from the shared login view model's user list. The close signal comes from an
 * ADD or CHANGE event on the activity-scoped account list view model, which the adapter also
 * receives.
 */
package fma.app.fragments.dialogs

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fma.app.R
import fma.app.adapters.AccountListAdapter
import app.falcon.app.viewmodels.AccountListViewModel

class AccountsDialogFragment : BaseDialogFragment() {
    lateinit var rvAccounts: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var adapter: AccountListAdapter
    override fun getLayoutResId() = R.layout.dialog_accounts

    override fun setupViews() {
        rvAccounts = rootView.findViewById(R.id.rv_accounts)
        rvAccounts.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        rvAccounts.layoutManager = layoutManager
        adapter = AccountListAdapter(baseActivity, accountListViewModel)
        rvAccounts.adapter = adapter

        viewModel.usersLive.observe(this){
            adapter.setUsers(it)
        }

        accountListViewModel.accEvents.observe(this){
            when(it){
                AccountListViewModel.AccListEvents.ADD,
                AccountListViewModel.AccListEvents.CHANGE -> {
                    dismiss()
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * This is resolved lazily on first use in setupViews. That call runs from onCreateView, after
     * attach, so the host activity is available.
     */
    private val accountListViewModel: AccountListViewModel by activityViewModels()

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getDialogTag(): String ="AccountsDialogFragment"
}
