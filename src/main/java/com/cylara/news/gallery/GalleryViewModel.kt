/*
 * Holds whether the gallery controls are visible, starting hidden, with a read-only StateFlow view
 * of it.
 */
package com.cylara.news.gallery

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GalleryViewModel : ViewModel() {
    val controlsVisibility = MutableStateFlow(false)
    val controlsVisibilityFlow: StateFlow<Boolean> = controlsVisibility.asStateFlow()
}
