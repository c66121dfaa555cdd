/*
 * Shows one pager page of four child photo buttons, backed by a cursor over every child in
 * ChildrenDatabase. Page p covers cursor positions 4p to 4p+3. loadChildren fills the buttons, and
 * refreshSelection highlights the child at the static selectedIndex, which every page shares. A
 * tap goes through ChildPhotoClickListener to onItemClicked, which selects a child, opens its
 * details, or opens the add-child screen; those screens report back through onActivityResult with
 * request code 1000. The selected child's fields are written to Settings, where other screens read
 * them.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jwt.calpol.activity.CPChildDetailActivity;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.news.ImmunisationReminder;
import com.jwt.calpol.views.CPPhotoButton;
import com.jwt.calpolireland.R;

public final class ChildPageFragment extends Fragment
{
  private Cursor cursor = null;
  /**
   * The page's four buttons in display order; slot 0 shows the child at firstIndex.
   */
  private CPPhotoButton[] photoButtons = new CPPhotoButton[4];
  /**
   * Absolute cursor position of the first slot; lastIndex is one past the last slot.
   */
  private int firstIndex;
  private int lastIndex;
  private int pageId;
  private PageListener listener = null;
  /**
   * Static, so one selection is shared by all page instances; -1 means no child is selected.
   */
  private static int selectedIndex = 0;

  public static ChildPageFragment newInstance(int position)
  {
    ChildPageFragment pageFragment = new ChildPageFragment();
    Bundle arguments = new Bundle();
    arguments.putInt("page", position);
    pageFragment.setArguments(arguments);

    return pageFragment;
  }

  @Override
public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Stays -1 when the fragment was created without arguments.
    this.pageId = -1;

    if (getArguments() != null)
    {
      this.pageId = getArguments().getInt("page");
    }

    // Shifting left by two multiplies by four: page 2 gives firstIndex 8 and lastIndex 12.
    this.firstIndex = (this.pageId << 2);
    this.lastIndex = (4 + this.firstIndex);
  }

  @Override
public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.viewpager_page, container, false);

    this.photoButtons[0] = ((CPPhotoButton)view.findViewById(R.id.cPPhotoButton1));
    this.photoButtons[1] = ((CPPhotoButton)view.findViewById(R.id.cPPhotoButton2));
    this.photoButtons[2] = ((CPPhotoButton)view.findViewById(R.id.cPPhotoButton3));
    this.photoButtons[3] = ((CPPhotoButton)view.findViewById(R.id.cPPhotoButton4));

    // The buttons must be looked up before loadChildren and refreshSelection use them.
    loadChildren();
    refreshSelection();

    return view;
  }

  @Override
public final void onDestroy()
  {
    super.onDestroy();

    // The cursor stays open for the fragment's whole life because selection and click handling
    // move through it.
    if (this.cursor != null) {
      this.cursor.close();
    }
  }

  @Override
public final void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    switch (requestCode)
    {
    case 1000:
      // -1 is Activity.RESULT_OK; any other result is ignored.
      if (resultCode == -1)
      {
        // A missing extra defaults to 2000. The listener sees every status, but only a status
        // other than 2001 or 2002 builds an ImmunisationReminder, whose outcomes go to
        // NewsDialogCallback.
        int status = intent.getIntExtra("return-status", 2000);
        long id = intent.getLongExtra("child_rowId", -1L);

        if (this.listener != null)
        {
          this.listener.onStatusReceived(status);
        }

        if ((status != 2002) && (status != 2001))
        {
          ImmunisationReminder rem = new ImmunisationReminder(getActivity(), getFragmentManager(), new NewsDialogCallback(this));
        }
      }
      break;
    }
  }

  public final void loadChildren()
  {
    ChildrenDatabase childrenDatabase = new ChildrenDatabase(getActivity());
    childrenDatabase.open();
    // The previous cursor is closed before it is replaced, so calling this again does not leave
    // the old one open.
    if (this.cursor != null)
    {
      this.cursor.close();
    }
    this.cursor = childrenDatabase.getChildren();
    this.cursor.moveToFirst();
    childrenDatabase.database.close();

    // Both arrays are indexed by absolute cursor position, not by button slot.
    int[] genders = new int[8];
    String[] thumbnails = new String[8];
    int count = this.cursor.getCount();
    for (int i = this.firstIndex; i < this.lastIndex; i++)
    {
      // A position past the end of the cursor gets type 3 and an empty thumbnail, so it shows a
      // default photo.
      if (this.cursor.moveToPosition(i))
      {
        genders[i] = this.cursor.getInt(this.cursor.getColumnIndexOrThrow("gender"));
        thumbnails[i] = this.cursor.getString(this.cursor.getColumnIndexOrThrow("photo"));
      }
      else
      {
        genders[i] = 3;
        thumbnails[i] = "";
      }
      // The first empty position, equal to count, is forced to type 2, which onItemClicked treats
      // as the add button. Example: with 3 children on page 0, position 3 is set to 3 and then
      // overwritten with 2. With 8 or more children, no slot gets type 2.
      if (count < 8) {
        genders[count] = 2;
      }

      this.photoButtons[(i - this.firstIndex)].setType(genders[i]);

      if (thumbnails[i] != null)
      {
        // An empty path falls back to the gender's default resource; a null thumbnail leaves the
        // photo as it was.
        if (thumbnails[i].equalsIgnoreCase(""))
        {
          this.photoButtons[(i - this.firstIndex)].setPhotoResource(CPPhotoButton.getDefaultPhotoRes(genders[i]));
        }
        else
        {
          this.photoButtons[(i - this.firstIndex)].setPhotoFromPath(thumbnails[i]);
        }
      }

      // The tag holds the absolute position as a string, and ChildPhotoClickListener parses it
      // back.
      this.photoButtons[(i - this.firstIndex)].setTag(Integer.toString(i));
      this.photoButtons[(i - this.firstIndex)].setOnClickListener(new ChildPhotoClickListener(this));
    }
  }

  public final void refreshSelection()
  {
    int count = this.cursor.getCount();
    for (int i = 0; i < 4; i++)
    {
      // A slot is highlighted only if selectedIndex falls on this page and names an existing row.
      // Example: selectedIndex 5 on page 1 (firstIndex 4) highlights slot 1 when count is above 5.
      if ((i == selectedIndex - this.firstIndex) && (i + this.firstIndex < count))
      {
        this.photoButtons[i].setSelected(true);
      }
      else
        this.photoButtons[i].setSelected(false);
    }
  }

  public final void selectPosition(int position)
  {
    // A valid position becomes the selection and is saved. An invalid one resets the selection to
    // -1, and showChildDetails then stores blank values.
    if (this.cursor.moveToPosition(position))
    {
      selectedIndex = position;
      showChildDetails(position);

      if (this.listener != null) {
        PageListener pageListener = this.listener;
        long longChildId = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id"));

        pageListener.onSelectionChanged();
      }
    }
    else
    {
      selectedIndex = -1;
      showChildDetails(position);

      if (this.listener != null) {
        this.listener.onSelectionChanged();
      }
    }
  }

  public final void onItemClicked(int position)
  {
    // Converts the absolute position to slot 0 to 3; a position off this page is ignored.
    int index = position - this.firstIndex;
    if ((index >= 0) && (index <= 3))
    {
      // Types 0 and 1 are child buttons and type 2 is the add button. Any other type, such as 3
      // for an empty slot, does nothing.
      switch (this.photoButtons[index].getType())
      {
      default:
        break;
      case 1:
      case 0:
        // A second tap on the selected child opens its details in mode 1 with its _id; a first tap
        // only selects it.
        if (position == selectedIndex)
        {
          if (this.cursor.moveToPosition(position))
          {
            ChildPageFragment editFragment = this;
            long childId = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id"));

            Intent detailIntent = new Intent(editFragment.getActivity(), CPChildDetailActivity.class);
            detailIntent.putExtra("mode", 1);
            detailIntent.putExtra("childId", childId);
            editFragment.startActivityForResult(detailIntent, 1000);
          } else {
            return;
          }
        } else {
          if (this.cursor.moveToPosition(position))
          {
            selectedIndex = position;
            showChildDetails(position);

            if (this.listener != null) {
              PageListener pageListener = this.listener;
              long longChildId = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id"));

              pageListener.onSelectionChanged();
            }
          }
        }
        break;
      // The add button opens the detail screen in mode 0 with no childId, using the same request
      // code so onActivityResult handles the result.
      case 2:
        ChildPageFragment addFragment = this;

        Intent nameIntent = new Intent(addFragment.getActivity(), CPChildDetailActivity.class);
        nameIntent.putExtra("mode", 0);
        addFragment.startActivityForResult(nameIntent, 1000);
      }
    }
  }

  private void showChildDetails(int index)
  {
    if (this.cursor != null)
    {
      if (this.cursor.moveToPosition(index))
      {
        long childId = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id"));
        int gender = this.cursor.getInt(this.cursor.getColumnIndexOrThrow("gender"));
        String name = this.cursor.getString(this.cursor.getColumnIndexOrThrow("name"));
        long age = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("birth_date"));
        String phone = this.cursor.getString(this.cursor.getColumnIndexOrThrow("doc_phone"));

        // Also stores the cursor position. Other screens read the current child from Settings
        // rather than from this cursor.
        Settings.getInstance(getActivity()).save(childId, gender, name, age, index, phone);
      }
      else
      {
        // Blank values are saved when the position has no row, so Settings no longer holds a
        // child's details.
        Settings.getInstance(getActivity()).save(-1L, -1, "", -1L, -1, "");
      }
    }
  }

  /**
   * Needs loadChildren to have run first, because the cursor starts out null.
   */
  public final int getCount()
  {
    return this.cursor.getCount();
  }

  public static int getSelectedIndex()
  {
    return selectedIndex;
  }

  public static void setSelectedIndex(int value)
  {
    selectedIndex = value;
  }

  public final void setListener(PageListener listener) {
    this.listener = listener;
  }

  public static abstract interface PageListener
  {
    public abstract void onSelectionChanged();

    public abstract void onStatusReceived(int status);
  }
}
