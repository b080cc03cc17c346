/*
 * Backs an editable list of index cards in a RecyclerView, where each row shows a title and either
 * a check toggle or a delete icon, depending on removeMode. Drag callbacks reorder the shared card
 * list through moveItem, and click callbacks remove a card. Tapping a check toggles the item and
 * writes that choice to WeatherPrefs under its key. Each row's bound position is stored as its
 * view tag, which the holder reads on click to pass the matching item to the OnCardActionListener.
 * The dragging flag links onItemMove to onItemSwipe, which reacts only after a drag.
 */
package app.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.u.weather.R;

import com.u.weather.WeatherLiveManagerActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.CardConfig;
import app.settings.WeatherPrefs;
import app.util.ThemeResources;

public class DraggableCardAdapter extends RecyclerView.Adapter<DraggableCardAdapter.CardViewHolder> implements ItemActionListener {

  // data
  public List<WeatherLiveManagerActivity.IndexItem> cards;
  public Context context;
  public OnCardActionListener listener;
  public ThemeResources themeHelper;


  // status
  public boolean dragging = false;
  /**
   * When true, rows show the delete icon and hide the check toggle.
   */
  public boolean removeMode = false;
  public WeatherPrefs settings;

  public DraggableCardAdapter(Context context, List<WeatherLiveManagerActivity.IndexItem> cards, CardConfig config) {
    this.context = context;
    this.cards = cards;
    // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
    if (cards == null) {
      this.cards = new ArrayList<>();
    }
    this.themeHelper = new ThemeResources(context);
    this.settings = new WeatherPrefs(context);
  }

  /**
   * Static accessors used by CardViewHolder's click handler; getCards returns a raw List, so the
   * caller casts each element.
   */
  public static OnCardActionListener getListener(DraggableCardAdapter adapter) {
    return adapter.listener;
  }

  public static List getCards(DraggableCardAdapter adapter) {
    return adapter.cards;
  }

  public void setListener(OnCardActionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public void onItemClick(int position) {
    dragging = false;
    cards.remove(position);
    notifyItemRemoved(position);
    notifyItemRangeChanged(position, cards.size() - position);
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    dragging = true;
    if (fromPosition != toPosition) {
      moveItem(fromPosition, toPosition);
      notifyItemMoved(fromPosition, toPosition);
    }
    return true;
  }

  @Override
  public void onItemSwipe(int position) {
    // Acts only for position 0 right after a drag: every row is rebound, any exception from that
    // is ignored, and the listener is told edit mode is on, so setListener must have been called
    // first.
    if (dragging && position == 0) {
      dragging = false;
      try {
        notifyItemRangeChanged(0, cards.size());
      } catch (Exception e) {
      }

      listener.onEditModeChanged(true);
    }
  }


  /**
   * Fills the row from the card at position; the check drawable reflects enabled only outside
   * removeMode.
   */
  public final void bindCard(final CardViewHolder holder, final int position) {
    final WeatherLiveManagerActivity.IndexItem item = cards.get(position);
    holder.titleView.setText(item.title);

    holder.titleView.setTextColor(themeHelper.getWarningColor(context));
    if (removeMode) {
      holder.checkView.setVisibility(View.GONE);
      holder.deleteView.setVisibility(View.VISIBLE);
    } else {
      holder.deleteView.setVisibility(View.GONE);
      holder.checkView.setVisibility(View.VISIBLE);
      if (item.enabled) {
        holder.checkView.setBackgroundResource(2131166192);
      } else {
        holder.checkView.setBackgroundResource(2131166191);
      }
    }

    holder.checkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Flips the flag on the bound item object itself, so the card list sees the change without
        // a rebind.
        item.enabled = !item.enabled;
        if (item.enabled) {
          holder.checkView.setBackgroundResource(2131166192);
        } else {
          holder.checkView.setBackgroundResource(2131166191);
        }

        // Saves the new flag through the WeatherPrefs setter that matches the key; a key outside
        // this chain changes only the in-memory flag.
        if (item.key.equals("dress")) {
          settings.setLiveShowDress(item.enabled);
        } else if (item.key.equals("wind")) {
          settings.setLiveShowWind(item.enabled);
        } else if (item.key.equals("aqi")) {
          settings.setLiveShowAqi(item.enabled);
        } else if (item.key.equals("humidity")) {
          settings.setLiveShowHumidity(item.enabled);
        } else if (item.key.equals("sunUp")) {
          settings.setLiveShowSunUp(item.enabled);
        } else if (item.key.equals("sunDown")) {
          settings.setLiveShowSunDown(item.enabled);
        } else if (item.key.equals("limit")) {
          settings.setLiveShowLimit(item.enabled);
        } else if (item.key.equals("ultraviolet")) {
          settings.setLiveShowUltraviolet(item.enabled);
        } else if (item.key.equals("coldRisk")) {
          settings.setLiveShowColdRisk(item.enabled);
        } else if (item.key.equals("comfort")) {
          settings.setLiveShowComfort(item.enabled);
        } else if (item.key.equals("wash_car")) {
          settings.setLiveShowWashCar(item.enabled);
        } else if (item.key.equals("sport")) {
          settings.setLiveShowSport(item.enabled);
        } else if (item.key.equals("traffic")) {
          settings.setLiveShowTraffic(item.enabled);
        } else if (item.key.equals("tour")) {
          settings.setLiveShowTour(item.enabled);
        } else if (item.key.equals("air_pollution")) {
          settings.setLiveShowAirPollution(item.enabled);
        } else if (item.key.equals("makeup")) {
          settings.setLiveShowMakeup(item.enabled);
        }
      }
    });
    holder.cardFrame.setBackgroundColor(themeHelper.getCardColor(context));
  }

  public final void moveItem(int fromPosition, int toPosition) {
    if (fromPosition == toPosition) {
      return;
    }
    // Remove-then-insert shifts the cards in between: moving 0 to 2 in [A, B, C, D] gives [B, C,
    // A, D].
    final WeatherLiveManagerActivity.IndexItem item = cards.remove(fromPosition);
    cards.add(toPosition, item);
  }


  @Override
  public int getItemCount() {
    return cards.size();
  }

  @Override
  public void onBindViewHolder(final CardViewHolder holder, int position) {
    // The tag is the position CardViewHolder.onClick later uses to find the card.
    holder.itemView.setTag(position);
    bindCard(holder, position);
  }

  @Override
  public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(2131427515, parent, false);
    // The holder constructor casts the tag to int, so it must be set before the holder is built;
    // onBindViewHolder later replaces it with the position.
    view.setTag(viewType);
    return new CardViewHolder(view);
  }

  public interface OnCardActionListener {

    void onCardClicked(WeatherLiveManagerActivity.IndexItem item);

    boolean onEditModeChanged(boolean editMode);
  }

  public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView checkView;
    public ImageView deleteView;
    public TextView titleView;
    public FrameLayout cardFrame;

    public CardViewHolder(View itemView) {
      super(itemView);
      int position = (int) itemView.getTag();

      checkView = itemView.findViewById(R.id.drag_check);
      deleteView = itemView.findViewById(R.id.delete_check);
      titleView = itemView.findViewById(R.id.title);
      cardFrame = itemView.findViewById(R.id.card_frame);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      int position = (int) v.getTag();
      // Nothing happens without a listener, or when the tag points past the end of the current
      // list.
      if (getListener(DraggableCardAdapter.this) != null && getCards(DraggableCardAdapter.this).size() > position) {
        WeatherLiveManagerActivity.IndexItem item = (WeatherLiveManagerActivity.IndexItem) getCards(DraggableCardAdapter.this).get(position);
        getListener(DraggableCardAdapter.this).onCardClicked(item);
      }
    }
  }
}
