/*
 * Builds the home screen as a swipeable pager of three list pages with a tab strip above it. The
 * tab labels and the page count both come from titles.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

/**
 * The home tab: all files, recent files and bookmarks, one page each.
 */
class HomeFragment : Fragment() {
    private val titles = arrayOf("All Files", "Recent", "Bookmarks")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            // The page count follows titles, so titles and the branches below must stay in step.
            override fun getItemCount(): Int = titles.size

            // Positions 0 and 1 are explicit. Every other position, including any added title,
            // shows Bookmark_Fragment.
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> AllFile_Fragment()
                1 -> RecentFile_Fragment()
                else -> Bookmark_Fragment()
            }
        }
        // attach() links the tabs to the pages, and each tab's label is the entry of titles at
        // that page's position.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        return view
    }
}
