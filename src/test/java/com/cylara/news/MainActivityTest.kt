/*
 * Launches MainActivity under Robolectric with a long caption in EXTRA_TEXT and drives it by taps.
 * The caption starts hidden and a root tap shows it. Tapping its "Show more" label expands it, and
 * a second root tap hides it again.
 */
package com.cylara.news

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun tapsShowExpandAndHideTheCaption() {
        // The 60-character sentence is repeated three times, making 180 characters, which is
        // expected to be long enough to collapse behind a "Show more" label.
        val caption = "The quick brown fox jumps over the lazy dog again and again ".repeat(3)
        ActivityScenario.launch<MainActivity>(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra(Intent.EXTRA_TEXT, caption)
        )
        // The matcher is looked up again on each assertion, so the same interaction checks both
        // before showing and after hiding.
        val shown = rule.onNodeWithText("The quick", substring = true)
        shown.assertDoesNotExist()
        rule.onRoot().performClick()
        rule.onNodeWithText("Show more", substring = true).performClick()
        // Expanded, the whole caption and the "Show less" label are expected as one node's text.
        rule.onNodeWithText("$caption Show less").assertExists()
        rule.onRoot().performClick()
        shown.assertDoesNotExist()
    }
}
