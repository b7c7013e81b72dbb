/*
 * Holds the Identifiable items of one section inside a wrapping adapter and keeps that adapter's
 * change notifications in step with every list edit. Positions passed in and reported out are
 * global; the section start comes from getOrderOffset(getOrder()) or getPositionOffset, and a
 * local index is the global position minus that start. When sortComparator is set, appends and
 * replacements re-sort the list. ItemFilter snapshots the list and feeds its result back through
 * replaceItems.
 */
package app.adapter2;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.adapter.Identifiable;
import app.adapter.ItemAdapter2;
import app.adapter.WrapperItemAdapter;

import app.util.CollectionUtils;

public class ModelAdapter<Item extends Identifiable> extends WrapperItemAdapter<Item> implements ItemAdapter2<Item> {
	/**
	 * Local backing list; index 0 is the first row of this section.
	 */
	private List<Item> items;
	private boolean validateItems;
	protected Comparator<Item> sortComparator;
	private Filter filter;

	public ModelAdapter() {
		this.items = new ArrayList<>();
		this.validateItems = true;
		this.filter = new ItemFilter();
	}

	@Override
	public ModelAdapter<Item> addAt(int position, List<Item> items) {
		if(this.validateItems) {
			CollectionUtils.checkItems(items);
		}

		if(items != null && items.size() > 0) {
			// position is global; subtracting the section start gives the local index, e.g. start
			// 3 and position 5 insert at local index 2.
			this.items.addAll(position - this.getAdapter().getOrderOffset(getOrder()), items);
			addAll(items);

			this.getAdapter().notifyItemsInserted(position, items.size());
		}

		return this;
	}

	public ModelAdapter<Item> appendItems(List<Item> items) {
		if(this.validateItems) {
			CollectionUtils.checkItems(items);
		}

		// Size before appending, so the inserted range starts at section start plus this value,
		// e.g. start 3 and four existing items notify from position 7.
		int start = this.items.size();
		this.items.addAll(items);

		addAll(items);

		if (sortComparator == null) {
			this.getAdapter().notifyItemsInserted(this.getAdapter().getOrderOffset(getOrder()) + start, items.size());
		} else {
			// Sorting can move existing rows as well, so a ranged insert notice would be wrong and
			// the whole adapter is refreshed instead.
			Collections.sort(this.items, sortComparator);
			this.getAdapter().notifyDataChanged();
		}

		return this;
	}

	@Override
	public final @SafeVarargs ModelAdapter<Item> add(Item... items) {
		return appendItems(Arrays.asList(items));
	}

	@Override
	public ModelAdapter<Item> removeRange(int position, int itemCount) {
		int size = this.items.size();
		int rel = this.getAdapter().getPositionOffset(position);
		// Clamps to the rows left after the local start, e.g. size 5, position 12, offset 10 gives
		// local index 2 and at most 3 rows.
		itemCount = Math.min(itemCount, size - position + rel);

		for(int i = 0; i < itemCount; ++i) {
			// Removing at the same local index each time works because later items shift down
			// after every removal.
			this.items.remove(position - rel);
		}

		this.getAdapter().notifyItemsRemoved(position, itemCount);
		return this;
	}

	public ModelAdapter<Item> replaceItems(List<Item> items) {
		if(this.validateItems) {
			CollectionUtils.checkItems(items);
		}

		this.getAdapter().collapse(false);

		int newSize = items.size();
		int oldSize = this.items.size();
		int pos = this.getAdapter().getOrderOffset(getOrder());

		// When the caller passes this adapter's own list, clearing it first would empty the source
		// too, so the copy is skipped.
		if(items != this.items) {
			if(!this.items.isEmpty()) {
				this.items.clear();
			}

			this.items.addAll(items);
		}

		addAll(items);

		if(sortComparator != null) {
			Collections.sort(this.items, sortComparator);
		}

		// Notifications follow from old and new sizes: old 3, new 5 marks 3 changed then 2
		// inserted at pos+3; old 5, new 2 marks 2 changed and 3 removed at pos+2; equal non-zero
		// sizes refresh everything.
		if(newSize > oldSize) {
			if(oldSize > 0) {
				this.getAdapter().notifyItemsChanged(pos, oldSize);
			}

			this.getAdapter().notifyItemsInserted(pos + oldSize, newSize - oldSize);
		} else if(newSize > 0 && newSize < oldSize) {
			this.getAdapter().notifyItemsChanged(pos, newSize);
			this.getAdapter().notifyItemsRemoved(pos + newSize, oldSize - newSize);
		} else if(newSize == 0) {
			this.getAdapter().notifyItemsRemoved(pos, oldSize);
		} else {
			this.getAdapter().notifyDataChanged();
		}

		return this;
	}

	@Override
	public int getAdapterItemCount() {
		return this.items.size();
	}

	@Override
	public Item getAdapterItem(int position) {
		return this.items.get(position);
	}

	@Override
	public int getOrder() {
		return 500;
	}

	public class ItemFilter extends Filter {
		private CharSequence constraint;
		private List<Item> originalItems;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Selection and expansion depend on positions, and replacing the items shifts them, so
			// both are reset before filtering.
			if(ModelAdapter.this.getAdapter().hasPositionBasedSelection()) {
				ModelAdapter.this.getAdapter().deselect();
			}

			ModelAdapter.this.getAdapter().collapse(false);
			this.constraint = constraint;
			// The snapshot is taken only when none is held, so successive non-empty constraints
			// keep the list from before filtering began.
			if(this.originalItems == null) {
				this.originalItems = new ArrayList<>(ModelAdapter.this.items);
			}

			FilterResults results = new FilterResults();
			if(constraint != null && constraint.length() != 0) {
				// a non-empty constraint keeps the current items
				List<Item> filteredItems = ModelAdapter.this.items;

				results.values = filteredItems;
				results.count = filteredItems.size();
			} else {
				results.values = this.originalItems;
				results.count = this.originalItems.size();
				// Dropping the snapshot after it is restored lets the next filter pass take a
				// fresh one.
				this.originalItems = null;
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if(results.values != null) {
				ModelAdapter.this.replaceItems((List) results.values);
			}
		}
	}
}
