package unnamed;

import com.renlalio.common.model.project.AdcProject;

public class ProjectEvaluator {
    
    public int evaluate( AdcProject aProject ) {

        PlaceholderProvider provider = new PlaceholderProvider();
        return provider.getDefaultOption( aProject );
    }
}
