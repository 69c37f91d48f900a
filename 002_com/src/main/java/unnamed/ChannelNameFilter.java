/*
 * Accepts item keys whose item has the given channel type and a channel name and passes an extra
 * predicate, and names an accepted value by that channel name. matches records the name it finds,
 * so getTagNames must follow matches on the same value; otherwise it falls back to the value's
 * toString.
 */
package unnamed;

import com.renlalio.common.model.plc.HsItemKey;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class ChannelNameFilter extends TagNameProvider {

    private Class<? extends AdcHsFunctionDefine.HsIoIdentifiable> channelType;
    private Predicate<HsItemKey> filter;
    /**
     * Holds the channel name found by the last matches call; matches resets it to null first, so a
     * value that is not a key leaves no stale name.
     */
    private String lastChannelName = "";

    public ChannelNameFilter(Class<? extends AdcHsFunctionDefine.HsIoIdentifiable> channelType) {
        this(channelType, (key) -> true);
    }
    
    public ChannelNameFilter(Class<? extends AdcHsFunctionDefine.HsIoIdentifiable> channelType, Predicate<HsItemKey> filter) {
        this.channelType = channelType;
        this.filter = filter;
    }
    
    @Override
    public boolean matches(Object value) {
        lastChannelName = null;
        if (value!=null && value instanceof HsItemKey) {
            HsItemKey key = (HsItemKey)value;
            HsNamedChannelDictionaryIfc item = key.getItem();
            lastChannelName = item.getChannelName();
            return lastChannelName!=null && channelType.isInstance(item) && filter.test(key);
        }
        return false;
    }

    @Override
    public List<String> getTagNames(Object value) {
        // When the last matches found no name, the value's own string is used instead.
        return Arrays.asList((lastChannelName!=null) ? lastChannelName : value.toString());
    }

}
