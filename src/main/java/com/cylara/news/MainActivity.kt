/*
 * Shows a full-screen tappable box whose taps switch a caption on and off. The caption comes from
 * the launching intent's EXTRA_TEXT. Visibility is read from
 * galleryViewModel.controlsVisibilityFlow and written back through
 * galleryViewModel.controlsVisibility.
 */
package com.cylara.news

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.cylara.news.core.ui.view.ExpandableText
import com.cylara.news.gallery.GalleryViewModel

class MainActivity : ComponentActivity() {
    private val galleryViewModel: GalleryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty caption. The caption is built once in onCreate, outside
        // setContent, so recomposition does not rebuild it.
        val caption = AnnotatedString(intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty())
        setContent {
            val controlsVisible by galleryViewModel.controlsVisibilityFlow.collectAsState()
            // Each tap writes the negation of the last collected value.
            Box(Modifier.fillMaxSize().clickable { galleryViewModel.controlsVisibility.value = !controlsVisible }) {
                // When hidden, ExpandableText leaves the composition entirely rather than being
                // drawn invisibly.
                if (controlsVisible) ExpandableText(caption, Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}
