package app.results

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
        verticalArrangement = a0.b_2.a.d(),
        horizontalAlignment = x0.b_2.a.f(),
    )
    {
        // The 60dp end padding applies only to this label, not to the accuracy block below.
        progressLabel(
            progress = progress,
            modifier = Modifier.padding(
                end = 60.dp)
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = a0.b_2.a.d(),
            horizontalAlignment = x0.b_2.a.d(),
        )
        {
            // No scaling is done here: the value is formatted and "%" appended, so it must already
            // be on a 0–100 scale. A fraction like 0.87 would not read as 87.
            Text(
                text = accuracy.formatOneDecimal() + "%",
                color = d1.s1_2.b.g(),
                fontSize = 72.sp,
                fontWeight = d2.b0_2.w.b()
            )

            Text(
                text = stringResource(R.string.weekly_accuracy_label),
                color = d1.s1_2.b.g(),
                fontSize = 18.sp,
                fontWeight = d2.b0_2.w.e(),
                textAlign = j2.i_2.b.a()
            )
        }
    }
}
