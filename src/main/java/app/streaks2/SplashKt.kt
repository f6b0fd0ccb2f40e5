/*
 * Builds the splash screen inside a ConstraintLayout: a streak widget at the top with an accuracy
 * indicator beside it, two tilted cards with introduction text in the middle, and a bottom slot
 * that changes with the game phase. Every value shown comes from the SplashState argument. The
 * only way out is onBismillahClick, which runs when the start button is pressed. Placement depends
 * on references created before any child, so a constraint can name a child that is declared later.
 */
package app.streaks2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import card.ImageCard
import card.NameCard
import com.beltero.android.sajde.common.util.ScreenInfo
import components.SplashProgress
import components2.StreaksWidget
import components2.WireframeButton
import app.game.Phase
import app.game.formatWaitTime
import resources.R

@Composable
fun SplashScreen(state: SplashState, onBismillahClick: () -> Unit, modifier: Modifier = Modifier) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        // All seven references are created together before any child is declared, which is why
        // nameCard's constraints can point at introText and button even though those appear
        // further down.
        val (title, button, streak, progress, nameCard, imageCard, introText) = createRefs()

        // The name card and the introduction text sit together between the streak widget and the button
        val cardsChain = createVerticalChain(nameCard, introText, chainStyle = ChainStyle.Packed)
        // Bounding the packed chain by the streak's bottom and the button's top centres the name
        // card and text as one group in that gap; without both ends the chain would have nothing
        // to centre within.
        constrain(cardsChain) {
            top.linkTo(streak.bottom)
            bottom.linkTo(button.top)
        }

        StreaksWidget(
            state.streak,
            Modifier.constrainAs(streak) {
                top.linkTo(parent.top, 16.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )

        SplashProgress(
            state.accuracy,
            Modifier.constrainAs(progress) {
                // Linking both top and bottom to the streak's edges centres the progress indicator
                // vertically on the widget, 24 dp in from the right edge.
                top.linkTo(streak.top)
                bottom.linkTo(streak.bottom)
                end.linkTo(parent.end, 24.dp)
            }
        )

        // Cards are larger on tablets
        val isTablet = ScreenInfo.isLargeScreen
        val baseCardSize = if (isTablet) 240 else 160
        // The two sizes come out as 240 + 16 = 256 dp on a large screen and 160 + 16 = 176 dp
        // otherwise, and both cards use the same value.
        val cardSize = baseCardSize + 16

        Box(
            modifier = Modifier
                .size(cardSize.dp)
                .constrainAs(imageCard) {
                    // The image card starts 16 dp below the top of the name card. Its start edge
                    // is pulled 64 dp left of the streak's start and its end is tied to the
                    // parent, so it sits between those two anchors. The 6° tilt comes from
                    // graphicsLayer, which rotates only the drawing and leaves the layout bounds
                    // unchanged.
                    top.linkTo(nameCard.top, 16.dp)
                    start.linkTo(streak.start, (-64).dp)
                    end.linkTo(parent.end)
                }
                .graphicsLayer { rotationZ = 6f }
        ) {
            // The image card's visibility follows firstCardVisible, independently of the name
            // card.
            ImageCard(R.drawable.splash_image, state.firstCardVisible)
        }

        Box(
            modifier = Modifier
                .size(cardSize.dp)
                .constrainAs(nameCard) {
                    top.linkTo(streak.bottom)
                    bottom.linkTo(introText.top)
                    // The end edge reaches 10 dp past the streak's end. The -18° rotation tilts
                    // the card the opposite way from the image card.
                    end.linkTo(streak.end, (-10).dp)
                }
                .graphicsLayer { rotationZ = -18f }
        ) {
            // The card item is copied with a 500 ms entrance delay, a 100 ms haptic delay and visibility from
            // secondCardVisible, so it appears after the image card's own flag.
            NameCard(
                0,
                state.cardItem.copy(
                    animationDelay = 500L,
                    hapticDelay = 100L,
                    visible = state.secondCardVisible
                ),
                null,
                null
            )
        }

        Text(
            text = state.introductionText,
            modifier = Modifier
                .padding(top = 48.dp)
                .constrainAs(introText) {
                    top.linkTo(nameCard.bottom)
                    bottom.linkTo(button.top)
                    start.linkTo(parent.start, 64.dp)
                    end.linkTo(parent.end, 64.dp)
                    // With fillToConstraints, the width equals the parent width minus the 64 dp
                    // margins on each side, so long text wraps instead of spilling past them.
                    width = Dimension.fillToConstraints
                },
            color = Color.White,
            fontSize = 28.sp,
            fontFamily = Font(R.font.intro_font).toFontFamily(),
            letterSpacing = (-0.02).em,
            textAlign = TextAlign.Center,
            lineHeight = 1.2.em
        )

        Box(
            modifier = Modifier.constrainAs(button) {
                // The button slot is centred horizontally and fixed 74 dp above the bottom,
                // whatever the middle content measures.
                bottom.linkTo(parent.bottom, 74.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            // Phase.Start shows the start button and Phase.Wait shows a label with a countdown.
            // Any other phase leaves the slot empty while it keeps its constraints.
            when (state.startButtonState) {
                Phase.Start -> {
                    WireframeButton(
                        stringResource(id = R.string.bismillah),
                        { onBismillahClick() }
                    )
                }
                is Phase.Wait -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = stringResource(id = R.string.you_can_start_learning_again_in),
                            color = colorResource(id = R.color.wait_text),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )

                        Text(
                            text = (state.startButtonState as Phase.Wait).formatWaitTime(),
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = Font(R.font.timer_font).toFontFamily(),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
