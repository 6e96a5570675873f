/*
 * Hosts the app's tab screen: a location check comes first, and once MainViewModel.verified turns
 * true the tabs are built from TabConfigProvider. After that, each tab selection shows its
 * fragment in flContainer and hides the others. Deep links pick a tab by matching the URI path
 * against each tab view's tag, then pass the query parameters to that tab's fragment. LiveDataBus
 * events update the cart badge on the tab at position 2, hide that badge on logout, and drive the
 * download dialog that the update checker opens. An intent carrying the boolean extra exit
 * finishes the activity and kills the process after one second.
 */
package com.telbevik.malltoc.ui.main

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.telbevik.malltoc.AddCartEvent
import com.telbevik.malltoc.AddCartHelper
import com.telbevik.malltoc.CmsRouter
import androidx.core.content.ContextCompat
import com.telbevik.malltoc.DoubleBackExitActivity
import com.telbevik.malltoc.DownloadAppTask
import androidx.fragment.app.Fragment
import com.telbevik.malltoc.LiveDataBus
import com.telbevik.malltoc.LocationCheckFragment
import com.telbevik.malltoc.LogoutEvent
import com.telbevik.malltoc.AppLogger
import com.telbevik.malltoc.Analytics
import com.telbevik.malltoc.MainViewModel
import androidx.lifecycle.Observer
import com.telbevik.malltoc.R
import com.telbevik.malltoc.ServiceLocator
import com.telbevik.malltoc.UserSession
import com.telbevik.malltoc.StatusBarHelper
import com.telbevik.malltoc.TabConfigProvider
import com.telbevik.malltoc.UpdateChecker
import com.telbevik.malltoc.UpdateDialogCallback
import androidx.lifecycle.ViewModelProviders

class MainActivity : DoubleBackExitActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Fragments keyed by tab position, filled on demand by getFragment; showFragment walks this
     * cache to hide every tab but the selected one.
     */
    private val fragmentCache = SparseArray<Fragment>()
    /**
     * Tab display data keyed by position, filled on demand by getTabInfo.
     */
    private val tabInfoCache = SparseArray<TabConfigProvider.TabInfo>()
    /**
     * Resolved on first use; the !! throws if ServiceLocator has no TabConfigProvider registered.
     */
    private val tabGroups by lazy { ServiceLocator.get(TabConfigProvider::class.java)!!.tabs }
    private var upgradeManager: UpdateChecker? = null
    /**
     * Stays null until the update checker reports that a download is running; onDownloadEvent
     * ignores events until then.
     */
    private var progressDialog: ProgressDialog? = null
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }

    private val viewModel: MainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An exit intent skips all setup, including setContentView, because the process is about
        // to be killed.
        if (handleExitIntent(intent)) return
        StatusBarHelper.setStatusBar(this, R.color.color_00000000, R.color.color_A7A7A7, true)
        setContentView(R.layout.mall2c_main_activity)

        // Runs for each value set below and again after recreation; setupTabs returns early when
        // tabs already exist, so only the first true value builds them.
        viewModel.verified.observe(this, Observer { verified ->
            if (verified == true) {
                supportFragmentManager.findFragmentByTag("LocationCheckFragment")?.let {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
                tabLayout.visibility = View.VISIBLE
                setupTabs()
                handleDeepLink(intent)
            } else {
                tabLayout.visibility = View.GONE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flContainer, LocationCheckFragment(), "LocationCheckFragment")
                    .commit()
            }
        })

        // -1 means no action extra. An action routes directly and skips the location check, and a
        // recreated screen keeps a check that it already passed.
        val deeplinkAction = intent.getIntExtra("action", -1)
        if (deeplinkAction == -1) {
            // Setting the value always notifies the observer, even when it is unchanged, so a null
            // value becomes false and shows the location check.
            viewModel.verified.value = viewModel.verified.value == true
        } else {
            CmsRouter.navigate(this, deeplinkAction, intent.getStringExtra("payload"))
            viewModel.verified.value = true
        }
    }

    private fun observeDownloads() {
        LiveDataBus.getInstance().observe2(this, "DownloadAppService", Observer<Any?> {
            it?.let {
                onDownloadEvent(it as DownloadAppTask)
            }
        })
    }

    fun onDownloadEvent(event: DownloadAppTask) {
        // Download events that arrive before the dialog exists are dropped.
        if (null == progressDialog) return
        // -1: download failed, -2: download finished, otherwise the status is the progress
        if (event.status == -1) {
            showDownloadFailure()
        } else if (event.status == -2) {
            progressDialog?.setTitle("下载成功！")
            // The one-second delay keeps the success title visible before the process exits.
            Handler().postDelayed(SuccessExitRunnable, 1000)
        } else {
            progressDialog?.setProgress(event.status as Int)
        }
    }

    private fun setupTabs() {
        // Without this guard, a repeated verified value would add the tabs, the listener and every
        // bus observer a second time.
        if (tabLayout.tabCount > 0) return

        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setTabRippleColorResource(R.color.color_FFFFFF)
        // Adding the first tab to an empty TabLayout selects it, so the listener registered above
        // shows the first fragment.
        populateTabs()

        LiveDataBus.getInstance().observe2(this, AddCartEvent::class.java.simpleName, Observer<Any?> {
            val info = (it as AddCartEvent?)
            val badge = tabLayout.getTabAt(2)?.customView?.findViewById<TextView>(R.id.badge)
            // A null event or a missing result counts as zero and hides the badge; for example, a
            // count of 150 shows 99+ and a count of 7 shows 7.
            val count = info?.result?.count ?: 0
            if (count == 0) {
                badge?.visibility = View.INVISIBLE
            } else {
                badge?.visibility = View.VISIBLE
                if (count > 99) {
                    badge?.text = "99+"
                } else {
                    badge?.text = "$count"
                }
            }
        })

        // Any non-null event on this key is cast to LogoutEvent and hides the cart badge.
        LiveDataBus.getInstance().observe2(this, "o00oOBo00oOBo00O", Observer<Any?> {
            (it as LogoutEvent?)?.let {
                tabLayout.getTabAt(2)?.customView?.findViewById<TextView>(R.id.badge)?.visibility = View.INVISIBLE
            }
        })
        observeDownloads()
        startUpgradeCheck()

        val sessionStore = ServiceLocator.get(UserSession::class.java)
        // The call below runs only when the session reports a logged-in user.
        if (sessionStore?.isLoggedIn() == true) {
            AddCartHelper.getInstance().addCartFromList(this)
        }
    }

    private fun startUpgradeCheck() {
        upgradeManager = UpdateChecker(this).apply {
            this.setUpdateListener(object : UpdateDialogCallback {
                override fun onCheckedChanged(isDownloading: Boolean) {
                    // Only the downloading state creates the dialog, and it cannot be cancelled,
                    // so it stays up until the success or failure exit.
                    if (isDownloading) {
                        this@MainActivity.progressDialog = ProgressDialog(this@MainActivity).apply {
                            this.max = 100
                            this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                            this.setCancelable(false)
                            this.setProgressDrawable(ContextCompat.getDrawable(this@MainActivity.applicationContext, R.drawable.style_progressbar_horizontal))
                            this.setTitle("升级下载中")
                            this.show()
                        }
                    }
                }

                override fun onConfirm() {

                }

                override fun onItemSelected(position: Int) {

                }

            })
            this.checkUpdate()
        }
    }

    private fun showDownloadFailure() {
        progressDialog?.setTitle("下载失败，即将退出应用！")
        // After 1.5 seconds the process exits with status 1.
        Handler().postDelayed(ProcessExitRunnable, 1500)
    }

    private fun populateTabs() {
        // Each tab view's tag holds its fragment tag, which handleDeepLink compares with URI
        // paths.
        for (i in tabGroups.indices) {
            val item = getTabInfo(i)
            val tab = tabLayout.newTab()
            val view = tab.setCustomView(R.layout.mall2c_main_tab).customView!!
            view.tag = item.fragmentTag
            val icon = view.findViewById<ImageView>(R.id.icon)
            // The selected state goes first because StateListDrawable uses the first state that
            // matches, and the empty state set matches any state.
            val dr = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), resources.getDrawable(item.selectedRes))
                addState(intArrayOf(), resources.getDrawable(item.normalIcon))
            }
            icon.setImageDrawable(dr)
            val tv = view.findViewById<TextView>(R.id.text)
            tv.text = item.content
            tabLayout.addTab(tab)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        showFragment(tab.position)
    }

    override fun onBackPressed() {
        handleExit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (handleExitIntent(intent)) return
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent) {
        val uri = intent.data
        uri?.let {
            (0 until tabLayout.tabCount).forEach { index ->
                val tab = tabLayout.getTabAt(index)
                val tag = tab?.customView?.tag
                // Uri.path keeps its leading slash, so the path /cart matches only a tab whose tag
                // is exactly /cart; if no tab matches, the selection stays as it is.
                if (tag == uri.path) {
                    val param = HashMap<String, String>()
                    uri.queryParameterNames?.forEach {
                        param[it] = uri.getQueryParameter(it)
                    }
                    // getFragment creates and caches the fragment if it does not exist yet, so the
                    // parameters reach it even before its tab has been shown; showFragment later
                    // adds that same instance.
                    val fragment = getFragment(index)
                    (fragment as? TabConfigProvider.TabParamsCallback)?.onParamsReady(param)
                    tab?.select()
                    return
                }
            }
        }
    }

    private fun handleExitIntent(intent: Intent): Boolean {
        val exited = intent.getBooleanExtra("exit", false)
        if (exited) {
            // After one second the activity finishes and the process kills itself.
            Handler().postDelayed({
                finish()
                android.os.Process.killProcess(android.os.Process.myPid())
            }, 1000)
        }
        return exited
    }

    private fun showFragment(position: Int) {
        val t = supportFragmentManager.beginTransaction()
        val item = getTabInfo(position)
        // Looking up by tag finds a fragment that the FragmentManager restored after recreation,
        // which the emptied fragmentCache would not hold.
        var target = supportFragmentManager.findFragmentByTag(item.fragmentTag)
        val exists = null != target
        if (null == target) {
            AppLogger.logVerbose("MainActivity", "showFragment position=$position")
            target = getFragment(position)
            t.add(R.id.flContainer, target, item.fragmentTag)
        } else {
            AppLogger.logVerbose("MainActivity", "showFragment position=$position,from tag")
        }
        t.show(target)
        // Only cached fragments get hidden, so a fragment found by tag but missing from the cache
        // keeps its current visibility.
        for (i in 0 until fragmentCache.size()) {
            val key = fragmentCache.keyAt(i)
            if (position != key) {
                val other = fragmentCache[key]
                other?.let {
                    t.hide(it)
                    AppLogger.logVerbose("MainActivity", "showFragment hide key=$key")
                }
            }
        }
        // The change is allowed after state has been saved, but it can be lost if the activity is
        // later restored.
        t.commitAllowingStateLoss()
        if (exists) {
            val analytics = Analytics.getInstance()
            analytics.sessionTracker.onPageStart(target)
        }
    }

    private fun getFragment(position: Int): Fragment {
        // Each position reads tabGroups[position].fragment only once; a position outside the list
        // throws from the list access.
        var fragment = fragmentCache[position]
        if (null == fragment) {
            fragment = tabGroups[position].fragment
            fragmentCache.put(position, fragment)
        }
        return fragment
    }

    private fun getTabInfo(position: Int): TabConfigProvider.TabInfo {
        // Each position reads tabGroups[position].tabInfo only once, and populateTabs and
        // showFragment both rely on this cache.
        var info = tabInfoCache[position]
        if (null == info) {
            info = tabGroups[position].tabInfo
            tabInfoCache.put(position, info)
        }
        return info
    }

    companion object {

    }
}
