/*
 * Draws a weekly streak panel: a title, a subtitle and a card holding one column per day, each
 * with a label above an icon. StreakWeek walks the list in order and hands each StreakDayData to
 * StreakDay. StreakDay picks its icon from the day's IconState. A Success day first shows a
 * pending placeholder. After 2200 ms it scales in the day's own icon on top and fires a long-press
 * haptic. Every other state shows its icon at once.
 */
package app.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.game.IconState
import app.game.StreakDayData
import app.animation.scaleInTransition
import game.R
import kotlinx.coroutines.delay

/**
 * Built once at file level, so every StreakDay reuses this same enter transition.
 */
private val daySpring =
    scaleInTransition(
        500,
        0.25f,
        0.4f
    )

/**
 * Stacks the day label over a Box; Box draws its children in order, so the later overlay icon
 * covers the base icon.
 */
@Composable
fun StreakDay(
    data: StreakDayData,
    modifier: Modifier = Modifier
)
{
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
    {
        Text(
            text = data.title,
            color = colorResource(R.color.streak_day_text),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))

        Box(contentAlignment = Alignment.TopStart)
        {
            // Only IconState.Success takes the delayed reveal; Empty, Fail or any other state
            // shows data.iconColor straight away and never animates.
            val isSuccess = (data.iconState == IconState.Success)

            // On success days the earned icon is revealed over the placeholder after a short delay
            val visibleState = remember {
                // Starts false so the overlay is hidden at first; remember keeps it across
                // recompositions, so a recomposition does not hide an icon already revealed.
                MutableTransitionState(false)
            }
            val haptics = LocalHapticFeedback.current

            if (isSuccess)
            {
                // Keyed on Unit, so this runs once while the day stays composed; if the day leaves
                // composition within 2200 ms the coroutine is cancelled and neither the reveal nor
                // the haptic happens. With the default list, each of the four Success days runs
                // its own effect and fires its own haptic.
                LaunchedEffect(Unit)
                {
                    delay(2200)
                    visibleState.targetState = true

                    // Fired right after the target flips, so the vibration lines up with the start
                    // of the scale-in.
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            }

            // data.iconColor is used as a drawable resource id here, not as a color value.
            StreakIcon((if (isSuccess) R.drawable.streak_icon_pending else data.iconColor))

            // For days that are not Success, visibleState stays false, so this overlay never
            // shows.
            androidx.compose.animation.AnimatedVisibility(
                visibleState = visibleState,
                enter = daySpring
            ) {
                StreakIcon((data.iconColor))
            }
        }
    }
}

@Composable
fun StreakIcon(
    @DrawableRes iconRes: Int
)
{
    Image(
        painterResource(iconRes),
        contentDescription = "",
        modifier = Modifier.padding(7.dp)
    )
}

/**
 * The default list is sample data covering Empty, Fail and Success days.
 */
@Composable
fun StreakWeek(
    list: List<StreakDayData> = listOf(
        StreakDayData("Mo", IconState.Empty),
        StreakDayData("Tu", IconState.Fail),
        StreakDayData("We", IconState.Fail),
        StreakDayData("Th", IconState.Success),
        StreakDayData("Fr", IconState.Success),
        StreakDayData("Sa", IconState.Success),
        StreakDayData("Su", IconState.Success),
    ),
    modifier: Modifier = Modifier
)
{
    // fillMaxWidth together with centered alignment places the titles and the card in the middle
    // of the screen.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
    {
        Text(
            text = stringResource(R.string.streak_title),
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 42.sp
        )

        Text(
            text = stringResource(R.string.streak_subtitle),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 28.sp
        )

        Spacer(modifier = Modifier.height(50.dp))

        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.streak_card_background))
        )
        {
            // The padding is given in start, top, end, bottom order, so the top inset is 14 dp and
            // the other sides are 10 dp.
            Row(
                modifier = Modifier.padding(
                    10.dp,
                    14.dp,
                    10.dp,
                    10.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            )
            {
                // Days appear left to right in list order; an empty list leaves an empty padded
                // card.
                for(day in list)
                {
                    StreakDay(day)
                }
            }
        }
    }
}
