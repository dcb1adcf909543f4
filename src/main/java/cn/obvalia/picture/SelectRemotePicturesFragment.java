package cn.obvalia.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvalia.image.InnerPhoto;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

/**
 * A grid of pictures already on the server (a course ware's pages) to pick from. With a select
 * limit of 1 a tap picks the picture at once; the blank white board, when shown, comes first and
 * is reported with index -1.
 */
public class SelectRemotePicturesFragment extends Fragment implements SelectRemotePictureAdapter.OnItemClickListener {

    public interface OnPhotoSelected {
        void onPhotoSelected(InnerPhoto photo, int index);
    }

    private static final String KEY_PHOTOS = "photos";
    private static final String KEY_SELECT_LIMIT = "select_limit";
    private static final String KEY_WHITE_BOARD = "white_board";
    private static final int COLUMNS = 3;

    private OnPhotoSelected onPhotoSelected;
    private boolean canSelect = true;
    private SelectRemotePictureAdapter adapter;

    @SuppressWarnings("unchecked")
    public static SelectRemotePicturesFragment newInstance(ArrayList<InnerPhoto> photos, int selectLimit,
                                                           boolean needBlankWhiteBoard) {
        SelectRemotePicturesFragment fragment = new SelectRemotePicturesFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PHOTOS, photos == null ? new ArrayList<InnerPhoto>() : photos);
        args.putInt(KEY_SELECT_LIMIT, selectLimit);
        args.putBoolean(KEY_WHITE_BOARD, needBlankWhiteBoard);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPhotoSelectedListener(OnPhotoSelected listener) {
        this.onPhotoSelected = listener;
    }

    /** Without selection the pictures can only be looked at: no selector is shown. */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        if (adapter != null) {
            adapter.setSelectorVisible(canSelect);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ArrayList<InnerPhoto> photos = (ArrayList<InnerPhoto>) args.getSerializable(KEY_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int margin = AndroidPlatformUtil.dpToPx(4, requireContext());
        GridView grid = new GridView(requireContext());
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(margin);
        grid.setVerticalSpacing(margin);
        adapter = new SelectRemotePictureAdapter(requireContext(), photos,
                args.getInt(KEY_SELECT_LIMIT, 1) == 1, args.getBoolean(KEY_WHITE_BOARD, false));
        adapter.updateItemSize(COLUMNS, margin);
        adapter.setSelectorVisible(canSelect);
        adapter.setOnItemClickListener(this);
        grid.setAdapter(adapter);
        return grid;
    }

    @Override
    public void onSelectChanged(InnerPhoto photo, boolean selected, int pos) {
        // A pick is reported on the tap itself (onPhotoClick).
    }

    @Override
    public void onPhotoClick(InnerPhoto photo, boolean selected, int pos) {
        if (canSelect && onPhotoSelected != null) {
            onPhotoSelected.onPhotoSelected(photo, pos);
        }
    }
}
