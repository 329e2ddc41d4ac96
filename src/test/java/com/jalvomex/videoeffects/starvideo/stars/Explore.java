package com.jalvomex.videoeffects.starvideo.stars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerSelectGridFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerSelectView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.StickerPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.resource.WBRes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Explore {
    @Test
    public void reopen() {
        FragmentActivityTemplate a = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        for (int round = 0; round < 2; round++) {
            StickerSelectView v = new StickerSelectView(a);
            root.addView(v);
            v.setStickerOnClickListener(new StickerSelectGridFragment.OnStickerIconItemClickListener() {
                public void onItemAddClick() {}
                public void onTemplateIconItemClick(WBRes res) { System.out.println("PICK " + res.getName()); }
                public void onGiphySearchClick() {}
                public void onItemDelBtnClick(int p) {}
            });
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = v.findViewById(R.id.pager);
            System.out.println("cur " + pager.getCurrentItem() + " children " + pager.getChildCount() + " h " + pager.getHeight());
            StickerPagerAdapter ad = (StickerPagerAdapter) pager.getAdapter();
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("frag " + f + " view " + f.getView() + " added " + f.isAdded()+" cont "+f.getId());
            System.out.println("cur frag " + ad.getCurrentFragment());
            RecyclerView rv = ad.getCurrentFragment().getView().findViewById(R.id.sticker_recycler_view);
            System.out.println("rv attached " + rv.isAttachedToWindow() + " items " + rv.getChildCount() + " parentpager " + (rv.getParent() != null));
            if (rv.getChildCount() > 0) rv.getChildAt(round).performClick();
            root.removeAllViews();
            v.dispose();
        }
    }
}
