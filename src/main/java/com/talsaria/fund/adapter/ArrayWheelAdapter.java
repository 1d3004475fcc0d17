package com.talsaria.fund.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
    // items
    private T items[];
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        this.items = items;
    }
    
    /**
     * Keeps the caller's array without copying it, then fires the invalidated event before the
     * changed event.
     */
    public void changeData(T items[]){
    	this.items = items;
    	notifyDataInvalidatedEvent();
    	notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null instead of throwing. A null element inside the range
        // still throws at toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    /**
     * No bounds check here, so an index outside the array throws.
     */
    public T getcurrentData(int index){
    	return items[index];
    }
}
