// Stand-in for the image selector me.nereo.multi_image_selector.MultiImageSelectorActivity (served
// by no registry), in the form its callers use: one picture, no camera cell. It lists the
// gallery's pictures (MediaStore), newest first, framing those named in "default_list"; the picked
// one is cropped square with uCrop into the folder "crop_path", and uCrop's answer (the output
// Uri, or its error) is this activity's result. Back without a pick gives RESULT_CANCELED.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    private final List<String> mImages = new ArrayList<>();
    private List<String> mSelected;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelected = getIntent().getStringArrayListExtra("default_list");
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        loadImages();

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                crop(mImages.get(position));
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.addView(grid);
        root.addView(empty);
        grid.setEmptyView(empty);
        setContentView(root);
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) mImages.add(path);
            }
        } catch (SecurityException e) {
            // No permission to read the gallery: the list stays empty.
        }
    }

    private void crop(String path) {
        File output = new File(getIntent().getStringExtra("crop_path"), "crop.jpg");
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(output)).withAspectRatio(1, 1).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop comes back to the list for another pick.
        if (requestCode == UCrop.REQUEST_CROP && (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR)) {
            setResult(resultCode, data);
            finish();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleDraweeView view = (SimpleDraweeView) convertView;
            if (view == null) {
                view = new SimpleDraweeView(MultiImageSelectorActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
            }
            String path = mImages.get(position);
            // Pictures passed in as already chosen get an orange frame.
            boolean selected = mSelected != null && mSelected.contains(path);
            int frame = selected ? mCellSize / 20 : 2;
            view.setPadding(frame, frame, frame, frame);
            view.setBackgroundColor(selected ? 0xFFF08519 : 0xFFFFFFFF);
            view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                            .setResizeOptions(new ResizeOptions(mCellSize, mCellSize)).build())
                    .build());
            return view;
        }
    }
}
