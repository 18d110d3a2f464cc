/*
 * Renders ExpandableText in a bare ComponentActivity under Robolectric native graphics, with its
 * text held in a state that tests can change after composition. It covers short text that gets no
 * label or click, long words on a 100dp-wide screen, and expand and collapse. While expanded, it
 * also checks that the "Show less" label is never clipped for text lengths 150 to 190.
 */
package com.cylara.news.core.ui.view

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpandableTextTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * The sentence is 60 characters, so this is 240 characters in all.
     */
    private val long = "The quick brown fox jumps over the lazy dog again and again ".repeat(4)
    /**
     * show() reads text.value inside setContent, so later writes recompose the shown text.
     */
    private val text = mutableStateOf(long)

    private fun show() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
        ExpandableText(AnnotatedString(text.value), Modifier.padding(horizontal = 16.dp))
    }

    /**
     * Substring matching is needed because the label shares a node with the text it follows.
     */
    private fun label(name: String) = rule.onNodeWithText(name, substring = true)

    @Test
    fun textThatFitsHasNoLabelAndNoClick() {
        text.value = "Short news"
        show()
        // Text that fits is expected to get no enabled click action.
        rule.onNodeWithText("Short news").assertIsNotEnabled()
    }

    @Test
    @Config(qualifiers = "w100dp")
    fun narrowScreenDoesNotCrash() {
        text.value = "Supercalifragilistic expialidocious words keep going on and on and on"
        show()
        label("Show more").assertExists()
    }

    @Test
    fun tapExpandsWholeTextWithUnclippedLabelAndCollapses() {
        show()
        label("Show more").performClick()
        rule.onNodeWithText("$long Show less").assertExists()
        // Each length cuts the 240-character text at a different point, for example 150 ends
        // halfway through the third repeat. The rule settles recomposition before the next
        // semantics fetch.
        for (length in 150..190) {
            text.value = long.take(length)
            val layouts = mutableListOf<TextLayoutResult>()
            // The GetTextLayoutResult action fills the list with the node's current layout, and
            // the first entry is the one checked.
            label("Show less").fetchSemanticsNode().config[GetTextLayoutResult].action!!(layouts)
            // The message names the failing length.
            assertFalse("length $length", layouts[0].hasVisualOverflow)
        }
        label("Show less").performClick()
        label("Show more").assertExists()
    }
}
