/*
 * Lists Seria entries, each a link or an info row, with a type icon, a status icon, a title and an
 * info line. getView inflates the seria_item layout once per row view and caches its views in a
 * SeriaViewHolder. bindView then picks colors, gravity and icons from the entry's LinkType and
 * image string. markNewItems and markWatched set flags on entries in the held list and refresh the
 * view, and addSeries inserts or appends entries. The mutating methods and getView log exceptions
 * instead of throwing them.
 */
package com.video.grabber.mix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.oblenex.grabber.mix.update.ImageLoader;
import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeriaAdapter extends BaseAdapter {

    private static final String TAG = SeriaAdapter.class.getSimpleName();
    /**
     * Opaque white, the title color every row starts from.
     */
    private int textColor;
    private LayoutInflater inflater;
    private List seriaList;
    /**
     * Stays null without a context. Untitled entries then get a literal fallback title.
     */
    private Resources resources;

    public SeriaAdapter(Context context, List list) {
        textColor = Color.argb(255, 255, 255, 255);
        try {
            // A null context leaves inflater null, so getView can't build new rows. A null list
            // becomes an empty one, so getCount works.
            if(context != null) {
                inflater = LayoutInflater.from(context);
                resources = context.getResources();
            }
            if(list != null) {
                seriaList = list;
                notifyDataSetChanged();
            } else {
                seriaList = new ArrayList();
            }
        } catch (Exception e) {
            Log.e(TAG, "constructor:" +e.getMessage());
        }
    }

    private void bindView(View view, SeriaViewHolder holder, int position)
    {
        try {
            Seria seria = (Seria)seriaList.get(position);
            if(seria != null) {
                // Set when no specific icon was chosen, so the generic flv_play icon is shown
                // after the type checks.
                boolean hasNotTypeIcon = false;
                // Color, gravity and icon size are reset first, because the row view may be reused
                // from an entry that changed them.
                holder.titleView.setTextColor(textColor);
                holder.titleView.setGravity(Gravity.LEFT);
                // the layout's own icon size, since an actor's photo row sets 150 by 100
                holder.typeIcon.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                if(seria.getType() != null) {
                    // Plain movie links and text links share the flash video icon.
                    if (LinkType.MOVIE.equals(seria.getType()) || LinkType.URL_TO_TXT.equals(seria.getType())) {
                        holder.typeIcon.setImageResource(R.drawable.flash_video);
                    } else if(seria.getType().equals(LinkType.ACTOR)) {
                        holder.typeIcon.setImageResource(R.drawable.person);
                        if (seria.getImage() != null && seria.getImage().startsWith("http://")) {
                            holder.typeIcon.setLayoutParams(new LinearLayout.LayoutParams(150, 100));
                            ImageLoader.INSTANCE.displayImage(seria.getImage(), holder.typeIcon);
                        }
                    } else if(seria.getType().equals(LinkType.MOVIE_BY_FLASH)) {
                        // The provider icon comes from the first check below that matches the
                        // image string. No match, or an empty image, falls back to the generic
                        // icon.
                        if (seria.getImage() != null && seria.getImage().length() > 0) {
                            if (seria.getImage().indexOf("24video.net.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.video_net);
                            } else if (seria.getImage().indexOf("intv.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.intv_ru);
                            } else if (seria.getImage().indexOf("kinostok.tv.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.kinostok_tv);
                            } else if (seria.getImage().indexOf("openfile.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.openfile_ru);
                            } else if (seria.getImage().indexOf("vkontakte.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.vkontakte_ru);
                            } else if (seria.getImage().indexOf("rutube.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.rutube_ru);
                            } else if (seria.getImage().indexOf("vimple.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.vimple_ru);
                            } else if (seria.getImage().indexOf("myvi.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.myvi_ru);
                            } else if (seria.getImage().indexOf("online.ua.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.online_ua);
                            } else if (seria.getImage().indexOf("video.mail.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.video_mail_ru);
                            } else if (seria.getImage().indexOf("youtube.com.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.youtube);
                            } else if (seria.getImage().indexOf("smotri.com.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.smotri_com);
                            } else if (seria.getImage().indexOf("kiwi.kz.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.kiwi_kz);
                            } else if (seria.getImage().indexOf("movshare.net.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.movshare_net);
                            } else if (seria.getImage().indexOf("online.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.online);
                            } else if (seria.getImage().indexOf("ivi.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.ivi_ru);
                            } else if (seria.getImage().indexOf("nowvideo.eu.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.nowvideo_eu);
                            } else if (seria.getImage().indexOf("videomore.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.videomore_ru);
                            } else if (seria.getImage().indexOf("jampo.com.ua.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.jampo_com_ua);
                            } else if ("iwannawatch.style".indexOf(seria.getImage()) != -1) {
                                holder.typeIcon.setImageResource(R.drawable.flash_video);
                            } else if (seria.getImage().indexOf("vidfrom.net.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.vidfrom_net);
                            } else if (seria.getImage().indexOf("video.yandex.ru.gif") != -1) {
                                holder.typeIcon.setImageResource(R.drawable.video_yandex_ru);
                            } else {
                                hasNotTypeIcon = true;
                            }
                        } else {
                            hasNotTypeIcon = true;
                        }
                    } else if(!seria.getType().equals(LinkType.HTML) && !seria.getType().equals(LinkType.PROVIDER_LINK)) {
                        // Market entries get a title dimmed to alpha 100 of 255. Info and episode
                        // links get a centered title with no icon, green when they have no URL and
                        // blue when they do.
                        if(LinkType.MARKET.equals(seria.getType())) {
                            holder.titleView.setTextColor(Color.argb(100, 255, 255, 255));
                            holder.typeIcon.setImageResource(R.drawable.flash_video);
                        } else if(LinkType.INFO_LINK.equals(seria.getType()) || LinkType.LINK_TO_EPISODES.equals(seria.getType())) {
                            if (seria.getUrl() == null) {
                                holder.titleView.setTextColor(Color.argb(255, 100, 200, 100));
                            } else {
                                holder.titleView.setTextColor(Color.argb(255, 100, 100, 225));
                            }
                            holder.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                            holder.typeIcon.setImageBitmap(null);
                        }
                    } else {
                        // HTML and provider links show the flash video icon.
                        holder.typeIcon.setImageResource(R.drawable.flash_video);
                    }
                } else {
                    // Entries without a type get the generic icon.
                    hasNotTypeIcon = true;
                }
                if (hasNotTypeIcon)
                    holder.typeIcon.setImageResource(R.drawable.flv_play);
                // The new badge takes precedence over the watched eye.
                if (seria.isNew())
                    holder.miscIcon.setImageResource(R.drawable.new_movie);
                else if (seria.isWatched())
                    holder.miscIcon.setImageResource(R.drawable.eye);
                else
                    holder.miscIcon.setImageBitmap(null);
                // A missing title falls back to the launch_flash_player string, or to "untitled"
                // when no resources were available.
                if(seria.getTitle() != null)
                    holder.titleView.setText(seria.getTitle());
                else
                    if (resources != null) {
                        holder.titleView.setText(resources.getString(R.string.launch_flash_player));
                    } else {
                        holder.titleView.setText("untitled");
                    }
                // The second line prefers info, then description, and is cleared when both are
                // null.
                if(seria.getInfo() != null)
                    holder.sizeView.setText(seria.getInfo());
                else if(seria.getDescription() != null)
                    holder.sizeView.setText(seria.getDescription());
                else
                    holder.sizeView.setText("");
            }
        } catch (Exception e) {
            Log.e(TAG, "get view: " + e.getMessage());
        }
    }


    /**
     * Returns the live list, so callers' changes show at the next refresh.
     */
    public List getSeriaList() { return seriaList; }

    /**
     * Flags each entry from posStart to the end as new: posStart 3 in a list of 5 marks items 3
     * and 4. A null, zero or negative posStart, or one at or past the end, changes nothing and
     * sends no refresh.
     */
    public void markNewItems(Integer posStart) {
        try {
            if (posStart == null || posStart <= 0)
                return;
            boolean hasChanges = false;
            for (int i = posStart; i < seriaList.size(); i++) {
                ((Seria)seriaList.get(i)).setNew(true);
                hasChanges = true;
            }
            if (hasChanges) {
                Log.i(TAG, "has new items " + posStart + " " + seriaList .size());
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * For each history entry, the first list entry that matches is marked watched and no longer
     * new. A match needs both URLs non-null and then either equal URLs or equal titles, so entries
     * without a URL are never marked. The work grows with history size times list size, and the
     * view refreshes once if anything matched.
     */
    public void markWatched(List historyList) {
        try {
            if(historyList == null || seriaList == null)
                return;
            boolean notify = false;
            Seria item;
            for(Iterator iterator = historyList.iterator(); iterator.hasNext();) {
                Seria watched = (Seria)iterator.next();
                String watchedUrl = watched.getUrl();
                String watchedTitle = watched.getTitle();
                Iterator items = seriaList.iterator();

                while (items.hasNext()) {
                    item = (Seria) items.next();
                    String url = item.getUrl();
                    String title = item.getTitle();
                    if ((url != null && watchedUrl != null && (url.equals(watchedUrl) || (title != null && title.equals(watchedTitle))))) {
                        item.setWatched(true);
                        item.setNew(false);
                        notify = true;
                        break;
                    }
                }
            }

            if(notify) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, "set watched: " +e.getMessage());
        }
    }

    /**
     * With posStart, each element is inserted at that same index, so later elements end up before
     * earlier ones: adding [x, y] at 1 to [a, b] gives [a, y, x, b]. Without posStart the list is
     * appended. A posStart past the end throws; the exception is logged, elements already inserted
     * stay, and no refresh is sent.
     */
    public void addSeries(List list, Integer posStart) {
        try {
            if(list != null) {
                if(posStart != null) {
                    for(Iterator iterator = list.iterator(); iterator.hasNext();)
                        seriaList.add(posStart.intValue(), (Seria)iterator.next());
                } else {
                    seriaList.addAll(list);
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public int getCount() {
        return seriaList.size();
    }

    @Override
    public Object getItem(int position) {
        return seriaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when addSeries inserts in the middle.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SeriaViewHolder holder;
        try {
            // Rows are inflated without a parent only when no recycled view is given, and bindView
            // then overwrites their fields. With a null inflater a fresh row can't be made, so the
            // exception is logged and null is returned.
            if (convertView == null) {
                view = inflater.inflate(R.layout.seria_item, null);
                holder = new SeriaViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.sizeView = (TextView) view.findViewById(R.id.fileSize);
                holder.typeIcon = (ImageView) view.findViewById(R.id.videoType);
                holder.miscIcon = (ImageView) view.findViewById(R.id.miscelanious);
                view.setTag(holder);
            } else {
                holder = (SeriaViewHolder) view.getTag();
            }
            bindView(view, holder, position);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return view;
    }
}
