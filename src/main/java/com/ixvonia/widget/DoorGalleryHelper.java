/*
 * Drives a horizontally snapping door carousel that seems endless, by showing the door list
 * repeated many times and starting in the middle. updateDoors copies the doors and builds the
 * repeated list, and it picks the start index. setUpGallery attaches the layout manager at that
 * index, adds the snap helper and item transformer, and sets the adapter only after the first
 * layout pass has measured the RecyclerView. A selection in the repeated list is mapped back with
 * a modulo to a real door before the listener is told.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.view.doorPager.GallerySnapHelper;
import com.calnovia.ehome.view.doorPager.GalleryLayoutManager;
import com.calnovia.ehome.view.doorPager.ItemTransformer;
import com.ixvonia.adapter.DoorAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoorGalleryHelper {
    /**
     * Set once, on the first global layout, to a third of the RecyclerView's measured width.
     * Because it is static, every instance shares it.
     */
    public static int itemWidth;//一个item元素的总宽度
    public static int itemHeight;//一个item元素的总高度
    private List<DoorBo> doors; // 原始的门列表
    private List<DoorBo> expandedDoors; // 扩展的门列表用于支持无限滚动
    private int selectedPosition;
    private RecyclerView recyclerView;
    private GalleryLayoutManager layoutManager;
    private DoorAdapter doorAdapter;
    private OnDoorSelectedListener selectionListener;
    private Context context;
    /**
     * Static, so it is shared by all instances, and each updateDoors call overwrites it.
     */
    private static int REPEAT_COUNT = 10;
    private
    GallerySnapHelper snapHelper;

    public interface OnDoorSelectedListener {
        void onDoorSelected(int position, DoorBo door);
    }

    public DoorGalleryHelper(Context context, RecyclerView recyclerView, List<DoorBo> doors) {
        this.doors = new ArrayList<>();
        expandedDoors = new ArrayList<>();
        // Stays -1 only until updateDoors runs inside the constructor.
        selectedPosition = -1;
        snapHelper = new GallerySnapHelper();
        this.context = context;
        this.recyclerView = recyclerView;
        updateDoors(doors);
        setUpGallery();
    }

    /**
     * The repeat count shrinks as the list grows: 1 door gives 1 copy, under 5 give 50, 5 to 9
     * give 30, 10 to 19 give 20, 20 to 49 give 10, and 50 or more give 5. An empty list falls into
     * the under-5 branch and yields an empty repeated list.
     */
    private void updateDoors(List<DoorBo> newDoors) {
        doors.clear();
        doors.addAll(newDoors);
        expandedDoors.clear();

        // 动态调整REPEAT_COUNT
        if (doors.size() == 1) {
            REPEAT_COUNT = 1; // 单元素列表使用单独逻辑处理
        } else if (doors.size() < 5) {
            REPEAT_COUNT = 50;
        } else if (doors.size() >= 5 && doors.size() < 10) {
            REPEAT_COUNT = 30;
        } else if (doors.size() >= 10 && doors.size() < 20) {
            REPEAT_COUNT = 20;
        } else if (doors.size() < 50) {
            REPEAT_COUNT = 10;
        } else {
            REPEAT_COUNT = 5;
        }

        // 单元素列表特殊处理
        if (REPEAT_COUNT == 1) {
            selectedPosition = 0;
        } else {
            // This starts in the middle of the repeated list. For 3 doors: 3*50/2 = 75, and 75 % 3
            // = 0, the first door. With an odd count such as 60 doors * 5 = 300, the start is 150,
            // which is door 30.
            selectedPosition = doors.size() * REPEAT_COUNT / 2;
        }

        // The repeated list holds REPEAT_COUNT back-to-back copies of doors, so position p shows
        // door p % doors.size().
        for (int i = 0; i < REPEAT_COUNT; i++) {
            expandedDoors.addAll(doors);
        }
    }

    private void setUpGallery() {
        layoutManager = new GalleryLayoutManager(0);
        // The layout manager must know the start position before the snap helper is attached and
        // linked to it.
        layoutManager.attach(recyclerView, selectedPosition, snapHelper);
        snapHelper.attachToRecyclerView(recyclerView);
        snapHelper.setLayoutManager(layoutManager);
        layoutManager.setItemTransformer(new ItemTransformer());

        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // The raw position in the repeated list is kept, so item clicks can be compared
                // against it.
                selectedPosition = position;
                if (selectionListener != null) {
                    Log.d("linearLayoutManager", "position: " + position);
                    // This maps the repeated position to a real door. For example, position 77
                    // with 3 doors gives door 2.
                    int adjustedPosition = position % doors.size();
                    selectionListener.onDoorSelected(adjustedPosition, doors.get(adjustedPosition));
                }
            }
        });

        // The adapter is given the repeated list, so it shows every copy.
        doorAdapter = new DoorAdapter(context, expandedDoors);
        doorAdapter.setOnItemClickListener(new DoorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the centered item does nothing; tapping any other item scrolls it to the
                // center, which then fires onItemSelected.
                if (position != selectedPosition) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });

        // The adapter is set only after the first layout pass, once itemWidth and itemHeight hold
        // measured values.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so this setup runs only on the first
                // layout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                itemWidth = recyclerView.getMeasuredWidth() / 3;
                itemHeight = recyclerView.getMeasuredHeight();
                Log.d("TAG", "onGlobalLayout: " + itemWidth + ":" + itemHeight);
                recyclerView.setAdapter(doorAdapter);
                doorAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnDoorSelectedListener(OnDoorSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Different sizes count as changed. Same-size lists are compared element by element with
     * equals, and two empty lists are reported as unchanged.
     */
    public boolean hasDoorsChanged(List<DoorBo> newDoors) {
        if (newDoors.size() != doors.size()) return true;
        if (doors.size() > 0 && newDoors.size() > 0 && doors.size() == newDoors.size()) {
            for (int i = 0, len = newDoors.size(); i < len; i++) {
                if (!newDoors.get(i).equals(doors.get(i))) return true;
            }
        }
        return false;
    }
}
