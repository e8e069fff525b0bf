/*
 * Lists stored push messages through a cursor loader, sorted by push id. onCreate binds the list
 * and its adapter and then starts loader 0, which calls onCreateLoader. The finished cursor is
 * swapped into the adapter, and on reset the adapter's cursor is cleared.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xw.provider.MessageColumns;
import com.xw.provider.MessageTable;
import com.xw.provider.SelectionBuilder;
import com.xw.utils.ResourceHelper;

public class MessageActivity extends Activity implements LoaderManager.LoaderCallbacks {
	private Context context;
	private static final String TAG = "XWSDK-Message";
	private static final boolean DEBUG = false;
    
	private ListView messageListView;
    private MessageAdapter messageAdapter;
	protected ResourceHelper resourceHelper = null;
    private View returnToTopView;
    private View.OnClickListener returnClickListener = new MessageReturnClickListener(this);
    /**
     * c should be an Activity, because no FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context c) {
    	Intent i = new Intent(c, MessageActivity.class);
    	c.startActivity(i);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceHelper = ResourceHelper.getInstance(getApplicationContext());
		setContentView(resourceHelper.getLayoutId("message_main"));
		context = this;
        messageListView = (ListView) findViewById(resourceHelper.getId("listViewMsg"));
        returnToTopView = findViewById(resourceHelper.getId("returntoup"));
        returnToTopView.setOnClickListener(returnClickListener);
        messageListView.setOnItemClickListener(itemClickListener);
		messageAdapter = new MessageAdapter(MessageActivity.this,context);
		messageListView.setAdapter(messageAdapter);
        LoaderManager manager = getLoaderManager();
        // initLoader reuses an existing loader with id 0 when one is already there, for example
        // after a configuration change.
        manager.initLoader(0, null, MessageActivity.this);
	}

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * registers it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // No filter is added here, only a sort order on the push id column.
        SelectionBuilder where = new SelectionBuilder();
        where.orderBy(MessageColumns.PUSH_ID, true);
        return new CursorLoader(this, MessageTable.CONTENT_URI, MessageTable.PROJECTION,
                where.getSelection(), where.getSelectionArgs(), where.getSortOrder());
    }

    public void onCursorLoaded(Loader loader, Cursor c) {
        if (messageAdapter != null) {
            // The new cursor replaces the old one in the adapter, which then redraws its rows.
            messageAdapter.swapCursor(c);
            messageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // On reset the loader is about to close its cursor, so the adapter drops its reference
        // first.
        if (messageAdapter != null) {
            messageAdapter.swapCursor(null);
        }
    }
}
