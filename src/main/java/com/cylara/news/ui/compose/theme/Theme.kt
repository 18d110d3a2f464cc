/*
 * Gives app-level names to Material 3 theme values: the current color scheme, onSurface as primary
 * text color, and bodyLarge as body text.
 */
package com.cylara.news.ui.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun appColors(): ColorScheme = MaterialTheme.colorScheme

val ColorScheme.textColorPrimary: Color get() = onSurface

fun Typography.bodyText(): TextStyle = bodyLarge
