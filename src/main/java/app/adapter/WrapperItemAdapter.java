package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Adapter that hands all of its work to a wrapped {@link ItemAdapter}. */
public abstract class WrapperItemAdapter<Item extends Identifiable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterProvider<Item> {
    /**
     * This is null until setWrappedAdapter or wrap runs. Most forwarders below use it without a
     * null check, so they throw before then.
     */
    private ItemAdapter<Item> adapter;

    @Override
    public ItemAdapter<Item> getAdapter() {
        return this.adapter;
    }

    /**
     * This also links the adapter back to this wrapper, and returns this for chaining.
     */
    public WrapperItemAdapter setWrappedAdapter(ItemAdapter itemadapter) {
        this.adapter = itemadapter;
        itemadapter.setWrapper(this);
        return this;
    }

    public void addItem(Item item) {
        this.adapter.add(item);
    }

    /**
     * A null iterable does nothing. Each item goes through addItem, so it is added to the wrapped
     * adapter.
     */
    public void addAll(Iterable<Item> iterable) {
        if (iterable != null) {
            for (Item item : iterable) {
                addItem(item);
            }
        }
    }

    /**
     * The provider must return a non-null adapter, or setWrapper throws.
     */
    public WrapperItemAdapter wrap(AdapterProvider adapterProvider) {
        this.adapter = adapterProvider.getAdapter();
        this.adapter.setWrapper(this);
        return this;
    }

    @Override
    public int getItemCount() {
        return this.adapter.getItemCount();
    }

    @Override
    public long getItemId(int i) {
        return this.adapter.getItemId(i);
    }

    @Override
    public int getItemViewType(int i) {
        return this.adapter.getItemViewType(i);
    }

    @Override
    public void v(RecyclerView recyclerView) {
        this.adapter.v(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        this.adapter.onBindViewHolder(holder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        this.adapter.onBindViewHolder(holder, i, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.adapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void z(RecyclerView recyclerView) {
        this.adapter.z(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return this.adapter.onFailedToRecycleView(holder);
    }

    @Override
    public void B(RecyclerView.ViewHolder holder) {
        this.adapter.B(holder);
    }

    @Override
    public void C(RecyclerView.ViewHolder holder) {
        this.adapter.C(holder);
    }

    @Override
    public void D(RecyclerView.ViewHolder holder) {
        this.adapter.D(holder);
    }

    @Override
    public void E(RecyclerView.AdapterDataObserver observer) {
        // The superclass always gets the observer. The wrapped adapter gets it only if already
        // set, and a later wrap does not pass on earlier observers.
        super.E(observer);
        if (this.adapter != null) {
            this.adapter.E(observer);
        }
    }

    @Override
    public void G(RecyclerView.AdapterDataObserver observer) {
        super.G(observer);
        if (this.adapter != null) {
            this.adapter.G(observer);
        }
    }
}
