/*
 * Builds a QR code bitmap from the view model's web address once the view exists, and shows it in
 * the layout's compose view with a button that opens that address on this device. The view model
 * gets the fragment's arguments as its parameters, or none when there are no arguments. Without an
 * address the compose view stays empty.
 */
package com.mitanix.feature_auth.ui.view

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.analytics.EventLevel
import app.util.openUrl
import auth.ui.compose.QrCodeDialogComposables
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.QrCodeDialogBinding
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Shows the page's address as a QR code to scan with another device, and opens it here on a tap. */
class QrCodeDialogFragment : BaseDialogFragment<QrCodeDialogBinding>(R.layout.dialog_qr_code) {

    override val viewModel: QrCodeViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }

    override val screenInfo = EventLevel.QrCodeDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = viewModel.webUrl ?: return
        val code = qrCode(url).asImageBitmap()
        binding.composeView.setContent {
            Column(Modifier.padding(24.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
                // The address itself is the image's content description, so screen readers
                // announce it.
                Image(code, contentDescription = url, modifier = Modifier.size(240.dp))
                Button(onClick = { requireContext().openUrl(url) }, content = QrCodeDialogComposables.qrCodeButtonContent)
            }
        }
    }

    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        // Pixel index i maps to column i % 512 and row i / 512, the row-major order createBitmap
        // expects; index 513 reads matrix cell (1, 1). Set cells are black and the rest white.
        val pixels = IntArray(QR_SIZE * QR_SIZE) { if (matrix[it % QR_SIZE, it / QR_SIZE]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        /**
         * Width and height in pixels of both the encoded matrix and the bitmap.
         */
        const val QR_SIZE = 512
    }
}
