/*
 * Shows a weekly summary: a progress label placed toward the right edge, above a large centered
 * accuracy percentage and its caption. The outer Column aligns its children to the end, and the
 * inner full-width Column re-centers the number and caption.
 */
package app.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.names.formatOneDecimal
import game.R

@Composable
fun WeeklyAccuracy(
    accuracy: Float,
    progress: Float,
    modifier: Modifier = Modifier
)
{
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    )
    {
        // The outer Column's End alignment pushes this label to the right edge, and the end
        // padding pulls it 60 dp back inward.
        progressLabel(
            value = progress,
            modifier = Modifier.padding(
                end = 60.dp)
        )

        // fillMaxWidth gives this column the whole width, so its centering works apart from the
        // outer End alignment.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            // The value gets "%" appended without any scaling, so callers must pass a percentage
            // rather than a 0–1 fraction; 0.9 would show as under one percent.
            Text(
                text = accuracy.formatOneDecimal() + "%",
                color = Color.White,
                fontSize = 72.sp,
                fontWeight = FontWeight.Bold
            )

            // TextAlign.Center keeps the caption centered line by line when it wraps.
            Text(
                text = stringResource(R.string.weekly_accuracy_label),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}
