package com.renlalio.apps.component;

import java.awt.event.ActionListener;
import java.util.HashMap;

/**
 * <code>ValueHashMap</code> manages a map such as a hash map of pairs of
 * values.
 *
 * ( The old and current value of a map )
 */
public class ValueHashMap<K, V> implements ValueChange
{

        /** hold the old value internally */
        protected HashMap<K, V> m_oldValue;

        /** hold the current value internally. */
        protected HashMap<K, V> m_currValue;
        
        
        /**
         * Constructs a new <code>ValueHashMap</code> without any value.
         */
        public ValueHashMap(){
                m_oldValue = null;
                m_currValue = null;
        }
        
        
        /**
         * Constructs a new <code>ValueHashMap</code> that uses the given map
         * as both its current and old value.
         */
        public ValueHashMap( HashMap<K, V>value ){
                // The given map becomes both the current and the old value.
                setNewValue( value );
        }


        @Override
        public HashMap<K, V> getValue() {
            return m_currValue;
        }


        @Override
        public HashMap<K, V> getOldValue() {
            return m_oldValue;
        }


    	@SuppressWarnings("unchecked")
        @Override
        public void setNewValue( Object value ) {
            m_currValue = (HashMap<K, V>) value;
            // Both fields refer to the same map, so later in-place edits to it are never reported
            // as changes. Pass a different map to updateValue instead.
            m_oldValue = m_currValue;
        }

    	@SuppressWarnings("unchecked")
        @Override
        public void updateValue( Object value ) {
        	m_currValue = (HashMap<K, V>) value;

        }
        @Override
        public boolean isValueChanged() {
            // Two nulls count as unchanged. Otherwise maps are compared entry by entry with
            // equals.
            return ( m_currValue != null && !m_currValue.equals( m_oldValue ) ) ||
                   ( m_currValue == null && m_oldValue != null );
        }


        @Override
        public void setValueChangeListener(ValueChangeListener listener) {
            // Do nothing
        }


        /**
         * This component never fires actions.
         */
        @Override
        public void addActionListener(ActionListener listener) {
            // Do nothing
        }

    	@Override
    	public void adjust() {
    		// Do nothing
    	}
}
