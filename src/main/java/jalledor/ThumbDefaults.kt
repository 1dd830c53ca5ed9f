package jalledor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitanix.baseapp.R

/** The slider's thumb: as tall as the track inside its padding. */
object ThumbDefaults {
    val Size = 48.dp
}

/** What the thumb shows once the door is unlocked. */
@Composable
fun UnlockedIcon() {
    Icon(Icons.Filled.LockOpen, stringResource(R.string.slider_unlocked), Modifier.fillMaxSize().padding(12.dp), tint = Color.Black)
}
