/*
 * Shows annotated text cut to a line limit with an expand label placed after the cut, and on click
 * switches to the full text followed by a collapse label. The text is laid out once against the
 * screen width minus 32dp. One remembered block then picks the displayed string, whether the text
 * is clickable and the collapsed line cap. Clicking flips the expanded flag, which is one of that
 * block's keys, so the block runs again, and the Text animates to its new size.
 */
package com.cylara.news.core.ui.view

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.cylara.news.ui.compose.theme.appColors
import com.cylara.news.ui.compose.theme.bodyText
import com.cylara.news.ui.compose.theme.textColorPrimary

@Composable
fun ExpandableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = appColors().textColorPrimary,
    maxLines: Int = 2,
    style: TextStyle = MaterialTheme.typography.bodyText(),
    expandLabel: AnnotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = colorResource(id = R.color.textColorAccent),
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(id = R.string.show_more))
        }
    },
    collapseLabel: AnnotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = colorResource(id = R.color.textColorAccent),
            )
        ) {
            append(" " + stringResource(id = R.string.show_less))
        }
    }
) {
    var isExpanded by remember { mutableStateOf(false) }
    val textMeasurer = rememberTextMeasurer()
    // The screen width in dp minus 32dp is converted to pixels. For example, a 360dp screen at
    // density 2 gives 656px. The real width of the slot is not used.
    val componentWidth = LocalDensity.current
        .run { (LocalConfiguration.current.screenWidthDp.dp - 32.dp).toPx() }
    // Recomputed when the text, expanded state, width, style or maxLines change.
    val (truncatedText, isTruncated, collapsedMaxLines) = remember(text, isExpanded, componentWidth, style, maxLines) {
        val textLayout = textMeasurer.measure(
            text,
            style = style,
            constraints = Constraints(maxWidth = componentWidth.toInt())
        )
        val totalLines = textLayout.lineCount
        when {
            // Text that already fits is returned as it is and is not clickable, so it never shows
            // either label.
            totalLines <= maxLines -> Triple(text, false, totalLines)
            !isExpanded -> {
                val expandLabelWidth = textMeasurer.measure(
                    expandLabel,
                    style = style,
                ).size.width
                val builder = AnnotatedString.Builder()
                // With visibleEnd set to false, the offset includes any trailing whitespace on the
                // last allowed line.
                var lastEnd = textLayout.getLineEnd(maxLines - 1, false)
                // Shorten the last visible line until the expand label fits beside it.
                while (true) {
                    // Stops at the last line's start so the substring bounds stay valid.
                    if (lastEnd <= textLayout.getLineStart(maxLines - 1)) break
                    // Each pass removes one character and measures the line again, so the cost
                    // grows with the length of the line.
                    val lastSpanWidth = textMeasurer.measure(
                        AnnotatedString(text.subSequence(textLayout.getLineStart(maxLines - 1), lastEnd).text),
                        style = style,
                    ).size.width
                    // The fit is checked against the measured layout width, not componentWidth.
                    if (lastSpanWidth + expandLabelWidth <= textLayout.size.width) break
                    --lastEnd
                }
                val textCharSequence = text.subSequence(0, lastEnd)
                // The search runs over the whole prefix, so the space it finds can sit on an
                // earlier line.
                val lastSpaceIndex = textCharSequence.text.lastIndexOf(' ')
                // With the prefix "ab cd", the space is at 2, so finalEnd is 3 and "ab " is kept.
                // With no space, lastIndexOf gives -1, so the line falls back to lastEnd.
                val finalEnd = (lastSpaceIndex + 1).takeIf { it > 0 } ?: lastEnd
                builder.append(text.subSequence(0, finalEnd))
                builder.append(expandLabel)
                // When collapsed, the cap equals maxLines.
                Triple(builder.toAnnotatedString(), true, maxLines)
            }

            else -> {
                val builder = AnnotatedString.Builder()
                builder.append(text)
                // totalLines counts lines without the collapse label, but maxLines is
                // Int.MAX_VALUE while expanded, so the label is never cut off.
                builder.append(collapseLabel)
                Triple(
                    builder.toAnnotatedString(),
                    true,
                    totalLines
                )
            }
        }
    }
    Text(
        text = truncatedText,
        modifier = modifier
            .animateContentSize(animationSpec =  tween(150, 0, FastOutLinearInEasing))
            .clickable(isTruncated) {
                isExpanded = !isExpanded
            },
        color = color,
        maxLines = if (isExpanded) Int.MAX_VALUE else collapsedMaxLines,
        style = style,
    )
}
