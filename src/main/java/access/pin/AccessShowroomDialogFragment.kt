/*
 * A dialog fragment whose view is a ComposeView holding a Material AlertDialog titled by
 * AccessShowroomDialogComposables. Each entry of SignedInUserRepository.allCardProviders becomes a
 * tappable name row, and the tap only calls dismiss.
 */
package access.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.account.SignedInUserRepository
import com.mitanix.component_access.R
import theme.AppTheme

/** Lists the building's configured card providers under the "Select provider" title; picking one closes the dialog. */
class AccessShowroomDialogFragment : AppCompatDialogFragment() {

    override fun getTheme(): Int =
        R.style.BaseDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The empty confirmButton leaves the dialog without buttons; a dismiss request
                    // such as back or an outside tap closes the fragment.
                    AlertDialog(
                        onDismissRequest = this@AccessShowroomDialogFragment::dismiss,
                        confirmButton = {},
                        title = AccessShowroomDialogComposables.selectProviderTitle,
                        text = {
                            Column {
                                // Rows follow the list's order; with no providers only the title
                                // is shown.
                                SignedInUserRepository.allCardProviders.forEach {
                                    // clickable comes before padding, so the 12 dp padding is part
                                    // of the tap area.
                                    Text(it.name, Modifier.clickable { dismiss() }.padding(vertical = 12.dp))
                                }
                            }
                        }
                    )
                }
            }
        }
}
