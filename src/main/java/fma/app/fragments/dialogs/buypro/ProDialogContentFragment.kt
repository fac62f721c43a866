/*
 * A single page of the pro dialog. Its content model travels as a JSON string in the fragment
 * arguments and is parsed back in initViews to fill an image, a title and an explanation. Once the
 * root is laid out, the image height is capped so it fits the page.
 */
package fma.app.fragments.dialogs.buypro

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import fma.app.R
import fma.app.fragments.BaseFragment
import fma.app.models.ProDialogContentModel
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import fma.app.util.extensions.loadImage

class ProDialogContentFragment : BaseFragment() {
    private lateinit var content: ProDialogContentModel
    private lateinit var imageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var explanationView: TextView

    companion object {
        fun newInstance(content: ProDialogContentModel): ProDialogContentFragment {
            return ProDialogContentFragment().apply {
                arguments = Bundle().apply {
                    // Keeping the content in arguments lets the framework recreate the page with
                    // the same data.
                    putString("content", MediaUtils.gson.toJson(content))
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_pro_content

    override fun initViews() {
        content = MediaUtils.gson.fromJson(arguments?.getString("content"), ProDialogContentModel::class.java)
        imageView = rootView.findViewById(R.id.iv_img)
        titleView = rootView.findViewById(R.id.tv_title)
        explanationView = rootView.findViewById(R.id.tv_exp)
        loadImage(baseActivity, content.url, imageView, R.color.white)
        titleView.text = content.title
        explanationView.text = content.explanation
        // Shrink the image once the root view is laid out, keeping at least 50dp
        rootView.post {
            // For example, a 400dp root caps the image at 300dp, and a 120dp root gives 20dp,
            // which is raised to 50dp. Nothing changes when the result is not below the current
            // maxHeight.
            var imageHeight = rootView.height - GeneralUtil.dpToPx(100)
            if (imageHeight < imageView.maxHeight){
                if (imageHeight < GeneralUtil.dpToPx(50)) imageHeight = GeneralUtil.dpToPx(50)
                imageView.maxHeight = imageHeight
                imageView.layoutParams.height = imageHeight
                imageView.requestLayout()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
