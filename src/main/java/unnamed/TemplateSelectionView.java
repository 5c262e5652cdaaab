package unnamed;

import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;

/**
 * View contract for setting the chosen template, checking whether one is set, and reading it.
 */
public interface TemplateSelectionView {
	void setTemplate(MeetBlindTemplateRespEntity template);

	boolean hasTemplate();

	MeetBlindTemplateRespEntity getTemplate();
}
