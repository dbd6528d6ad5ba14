/*
 * Shows Menu items as rows with a title and a banner that Picasso loads from ImagesUrl.OFFERS_URL
 * plus the menu id and ".jpg". When isoffered is true, the title is prefixed with the store name.
 * Tapping the row or its image then toggles that adapter position in and out of the parent
 * MenusFragment's selectedNums, switching the row between dark and light colors. selectedNums
 * belongs to the fragment and holds the selection: bind reads it to color reused rows, and the
 * click handlers change it. When isoffered is false, rows get no click handlers.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Fragments.MenusFragment;
import com.ralrovex.elcaptain.Models.Menu;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Services.ImagesUrl;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Menu> menus;
    protected Context context;
    boolean isoffered = false;

    MenusFragment parentfragment;

    /**
     * isoffered is fixed for the adapter's lifetime. parentfragment is dereferenced only when
     * isoffered is true, so a non-offered adapter never touches it.
     */
    public MenuRecyclerViewAdapter(Context context, List<Menu> menus, boolean isoffered, MenusFragment parentfragment) {
        this.menus = menus;
        this.context = context;
        this.isoffered = isoffered;
        this.parentfragment = parentfragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_menu_item, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(isoffered)
            ((MenuViewHolder)holder).txtMenuTitle.setText(menus.get(position).Store.Name + " / " + menus.get(position).Title);
        else
            ((MenuViewHolder)holder).txtMenuTitle.setText(menus.get(position).Title);
        // For example, Id 12 gives OFFERS_URL followed by "12.jpg".
        String bannerUrl = ImagesUrl.OFFERS_URL + menus.get(position).Id + ".jpg";

        // Picasso's network and memory caches are both bypassed, so each bind downloads the banner
        // again. If a load fails, layout_store_banner is shown instead.
        RequestCreator creator = Picasso.with(context).load(bannerUrl)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.layout_store_banner);


        creator.into(((MenuViewHolder)holder).displayedImage);

        if(isoffered) {
            // A reused row takes the colors of the offer it now shows.
            boolean selected = parentfragment.selectedNums.contains(position);
            ((MenuViewHolder)holder).llParent.setBackgroundColor(Color.parseColor(selected ? "#2d2d2d" : "#ffffff"));
            ((MenuViewHolder)holder).txtMenuTitle.setTextColor(Color.parseColor(selected ? "#ffffff" : "#2d2d2d"));
            ((MenuViewHolder) holder).llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Selection is read back from the title color. "#ffffff" parses to the same
                    // ARGB value as Color.WHITE, so a white title means the row is selected and
                    // this tap clears it; otherwise the tap selects it.
                    if ( ((MenuViewHolder) holder).txtMenuTitle.getCurrentTextColor()==Color.WHITE ) {
                        ((MenuViewHolder)holder).llParent.setBackgroundColor(Color.parseColor("#ffffff"));
                        ((MenuViewHolder)holder).txtMenuTitle.setTextColor(Color.parseColor("#2d2d2d"));
                        // Boxing the position makes remove drop the matching value. If the
                        // collection is a List, passing a plain int would instead remove the
                        // element at that index.
                        parentfragment.selectedNums.remove(Integer.valueOf(position));
                        Log.d("here","here");
                    }
                    else{
                        ((MenuViewHolder)holder).llParent.setBackgroundColor(Color.parseColor("#2d2d2d"));
                        ((MenuViewHolder)holder).txtMenuTitle.setTextColor(Color.parseColor("#ffffff"));
                        // position is the final parameter captured at bind, so selection is keyed
                        // by where the row sat when it was bound.
                        parentfragment.selectedNums.add(position);
                    }
                }
            });


        ((MenuViewHolder) holder).displayedImage.setOnClickListener(new View.OnClickListener() {
            // The image gets the same toggle as the row, so a tap on either one selects or clears
            // the item. This listener is set only inside the isoffered branch.
            @Override
            public void onClick(View view) {

                if ( ((MenuViewHolder) holder).txtMenuTitle.getCurrentTextColor()==Color.WHITE ) {
                    ((MenuViewHolder)holder).llParent.setBackgroundColor(Color.parseColor("#ffffff"));
                    ((MenuViewHolder)holder).txtMenuTitle.setTextColor(Color.parseColor("#2d2d2d"));
                    parentfragment.selectedNums.remove(Integer.valueOf(position));
                    Log.d("here","here");
                }
                else{
                    ((MenuViewHolder)holder).llParent.setBackgroundColor(Color.parseColor("#2d2d2d"));
                    ((MenuViewHolder)holder).txtMenuTitle.setTextColor(Color.parseColor("#ffffff"));
                    parentfragment.selectedNums.add(position);
                }
            }

        });

    }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

}
