/*
 * Displays one picture in a fragment. newInstance stores the picture string in the arguments, and
 * onCreateView binds the image view. onViewCreated then reads the string back and hands it to the
 * image loader.
 */
package com.obvalia.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import cn.cydevex.webimage.ImageLoaderImpl

class PreviewRecordFragment : Fragment() {
    private var picture: String? = null
    private lateinit var pictureView: ImageView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.preview_fragment_record, container, false)
        pictureView = view.findViewById(R.id.imvPicture)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment was created without newInstance; the value goes to displayImage
        // unchanged.
        picture = arguments?.getString("picture")
        ImageLoaderImpl.getInstance()
            .displayImage(picture, pictureView)
    }

    companion object {
        fun newInstance(picture: String): PreviewRecordFragment {
            val fragment = PreviewRecordFragment()
            val bundle = Bundle()
            // Stored as Serializable and read with getString, which returns it because the stored
            // object is a String.
            bundle.putSerializable("picture", picture)
            fragment.arguments = bundle
            return fragment
        }
    }
}
