/*
 * Holds one child's layout settings for a Layout: size measures, paddings, margins, weight,
 * gravity flags, spans and visibility, plus the widget, owner, slot index and placed offsets. The
 * boxed settings use null to mean not set. mergeFrom relies on this to lay over only the values
 * another instance has set, while copyFrom copies every setting, nulls included. Setters return
 * this so calls chain. reset clears the settings to null, applyDefaults fills them from LayoutSize
 * defaults, and clearWidget detaches the widget without touching the settings.
 */
package com.ui.layout;

public class LayoutParams<C> {
	
	LayoutSize width;
	LayoutSize height;
	
	LayoutSize minWidth;
	LayoutSize minHeight;
	LayoutSize maxWidth;
	LayoutSize startMargin;
	
	LayoutSize leftPadding;
	LayoutSize topPadding;
	LayoutSize rightPadding;
	LayoutSize bottomPadding;
	
	LayoutSize leftMargin;
	LayoutSize topMargin;
	LayoutSize rightMargin;
	LayoutSize bottomMargin;
	
	/**
	 * Null means unset; mergeFrom overrides only with non-null values, and reset returns each one
	 * to null.
	 */
	Float weight;
	Float weightSum;
	Integer gravityFlags; 
	Integer rowSpan;
	Integer columnSpan;
	Boolean clickable;

	int flags;

	Integer order;

	Boolean visible;

	Boolean enabled;

	/**
	 * Read by getWidget; setWidget does not assign it here but passes the widget to the owner's
	 * adapter.
	 */
	C widget;

	private Layout owner;

	/**
	 * -1 means no slot; clearWidget restores it.
	 */
	int index = -1;
	
	boolean fillParent;

	float paddingLeft;
	float paddingTop;
	float paddingRight;
	float paddingBottom;

	/**
	 * Set with marginLeft and marginTop only through setOffset; reset, copyFrom and mergeFrom
	 * leave these plain floats alone.
	 */
	float offsetX;
	float offsetY;

	int gravity;

	float marginLeft;

	float marginTop;


	/**
	 * Wraps the value in a FixedLayoutSize; setWidthMeasure then points width, minWidth and
	 * maxWidth at that one measure object.
	 */
	public LayoutParams<C> setWidth(float width) {
		return setWidthMeasure(new FixedLayoutSize(width));
	}
	
	public LayoutParams<C> setWidthMeasure(LayoutSize width) {
		this.width = width;
		this.minWidth = this.width;
		this.maxWidth = this.width;
		return this;
	}
	
	public LayoutParams<C> setGravityFlags(Integer gravityFlags) {
		this.gravityFlags = gravityFlags;
		return this;
	}

	public LayoutParams<C> setWidget(C widget) {
		// setOwner must be called first, since this goes through the owner's widget adapter.
		this.owner.widgetAdapter.setWidget(this.owner, this, widget);
		return this;
	}

	/**
	 * false sets weight and weightSum to 0 rather than null, so a disabled weight still overrides
	 * in mergeFrom.
	 */
	public LayoutParams<C> setWeighted(boolean enabled) {
		weight = (enabled ? 1f : 0f);
		weightSum = (enabled ? 1f : 0f);
		return this;
	}

	public C getWidget() {
		return widget;
	}

	public void setOffset(float offsetX, float offsetY, float marginLeft, float marginTop) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
	}

	public void setOwner(Layout owner) {
		this.owner = owner;
	}

	/**
	 * Copies every setting field, nulls included, but not widget, owner, index, fillParent, flags,
	 * offsets or the float margins.
	 */
	void copyFrom(LayoutParams from) {
		width = from.width;
		height = from.height;
		minWidth = from.minWidth;
		minHeight = from.minHeight;
		maxWidth = from.maxWidth;
		startMargin = from.startMargin;
		leftPadding = from.leftPadding;
		topPadding = from.topPadding;
		rightPadding = from.rightPadding;
		bottomPadding = from.bottomPadding;
		leftMargin = from.leftMargin;
		topMargin = from.topMargin;
		rightMargin = from.rightMargin;
		bottomMargin = from.bottomMargin;
		weight = from.weight;
		weightSum = from.weightSum;
		gravityFlags = from.gravityFlags;
		rowSpan = from.rowSpan;
		columnSpan = from.columnSpan;
		clickable = from.clickable;
		order = from.order;
		visible = from.visible;
		enabled = from.enabled;
	}
	
	public LayoutParams<C> setWeightOne() {
		weight = 1f;
		weightSum = 1f;
		return this;
	}

	public LayoutParams<C> setHeight(float height) {
		return setHeightMeasure(new FixedLayoutSize(height));
	}
	
	public LayoutParams<C> setHeightMeasure(LayoutSize height) {
		this.height = height;
		this.minHeight = this.height;
		this.startMargin = this.height;
		return this;
	}

	public LayoutParams<C> setOrder(Integer order) {
		this.order = order;
		return this;
	}
	
	/**
	 * Each non-null setting of other replaces this one, and nulls leave it unchanged; a null other
	 * is ignored. Example: an other with only weight 2 set changes just weight.
	 */
	void mergeFrom(LayoutParams other) {
		if(other == null) return;
		
		if(other.width != null) 			this.width = other.width;
		if(other.height != null) 			this.height = other.height;
		if(other.minWidth != null) 			this.minWidth = other.minWidth;
		if(other.minHeight != null) 		this.minHeight = other.minHeight;
		if(other.maxWidth != null) 			this.maxWidth = other.maxWidth;
		if(other.startMargin != null) 		this.startMargin = other.startMargin;
		if(other.leftPadding != null) 		this.leftPadding = other.leftPadding;
		if(other.topPadding != null) 		this.topPadding = other.topPadding;
		if(other.rightPadding != null) 		this.rightPadding = other.rightPadding;
		if(other.bottomPadding != null) 	this.bottomPadding = other.bottomPadding;
		if(other.leftMargin != null) 		this.leftMargin = other.leftMargin;
		if(other.topMargin != null) 		this.topMargin = other.topMargin;
		if(other.rightMargin != null) 		this.rightMargin = other.rightMargin;
		if(other.bottomMargin != null) 		this.bottomMargin = other.bottomMargin;
		if(other.weight != null) 			this.weight = other.weight;
		if(other.weightSum != null) 		this.weightSum = other.weightSum;
		if(other.gravityFlags != null) 		this.gravityFlags = other.gravityFlags;
		if(other.rowSpan != null) 			this.rowSpan = other.rowSpan;
		if(other.columnSpan != null) 		this.columnSpan = other.columnSpan;
		if(other.clickable != null) 		this.clickable = other.clickable;
		if(other.order != null) 			this.order = other.order;
		if(other.visible != null) 			this.visible = other.visible;
		if(other.enabled != null) 			this.enabled = other.enabled;
	}

	/**
	 * When the flags are unset they become exactly 2. Example: 5 (1|4) becomes 3.
	 */
	public LayoutParams<C> setSpanColumns() {
		// sets flag 2 and clears flag 4
		if(gravityFlags == null) {
			gravityFlags = 2;
		}
		else {
			gravityFlags |= 2;
			gravityFlags &= ~4;
		}
		return this;
	}

	public LayoutParams<C> setStartMargin(float margin) {
		startMargin = new FixedLayoutSize(margin);
		return this;
	}
	
	/**
	 * When the flags are unset they become exactly 8. Example: 17 (1|16) becomes 9.
	 */
	public LayoutParams<C> setSpanRows() {
		// sets flag 8 and clears flag 16
		if(gravityFlags == null) {
			gravityFlags = 8;
		}
		else {
			gravityFlags |= 8;
			gravityFlags &= ~0x10;
		}
		return this;
	}
	
	/**
	 * Throws before changing any side when space is negative; all four sides then share one
	 * measure object.
	 */
	public LayoutParams<C> setPadding(float space) {
		
		if(space < 0.0f) {
			throw new IllegalArgumentException("space cannot be < 0.");
		}
		
		LayoutSize size = new FixedLayoutSize(space);
		this.leftPadding = size;
		this.topPadding = size;
		this.rightPadding = size;
		this.bottomPadding = size;
		return this;
	}

	public LayoutParams<C> setRowSpanOne() {
		rowSpan = 1;
		columnSpan = 1;
		return this;
	}

	/**
	 * Unlike setPadding, this accepts negative space.
	 */
	public LayoutParams<C> setMargin(float space) {
		LayoutSize size = new FixedLayoutSize(space);
		this.leftMargin = size;
		this.topMargin = size;
		this.rightMargin = size;
		this.bottomMargin = size;
		return this;
	}

	public LayoutParams<C> setRowOne() {
		rowSpan = 1;
		return this;
	}

	public LayoutParams<C> setLeftMargin(float margin) {
		leftMargin = new FixedLayoutSize(margin);
		return this;
	}

	public LayoutParams<C> setColumnOne() {
		columnSpan = 1;
		return this;
	}

	public LayoutParams<C> setTopMargin(float margin) {
		topMargin = new FixedLayoutSize(margin);
		return this;
	}

	/**
	 * An unset value counts as not clickable.
	 */
	public boolean isClickable() {
		return clickable != null && clickable;
	}

	public LayoutParams<C> setRightMargin(float margin) {
		this.rightMargin = new FixedLayoutSize(margin);
		return this;
	}

	/**
	 * Also marks the child visible and enabled; clearWidget turns fillParent off but leaves these
	 * two as they are.
	 */
	public LayoutParams<C> setFillParent() {
		this.fillParent = true;
		this.visible = true;
		this.enabled = true;
		return this;
	}

	public LayoutParams<C> setBottomMargin(float margin) {
		this.bottomMargin = new FixedLayoutSize(margin);
		return this;
	}


	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	
	public float getOffsetYValue() {
		return offsetY;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginTop() {
		return marginTop;
	}

	/**
	 * Clears only the settings; widget, owner, index, fillParent and offsets stay.
	 */
	public void reset() {
		width = null;
		height = null;

		minWidth = null;
		minHeight = null;
		maxWidth = null;
		startMargin = null;

		leftPadding = null;
		topPadding = null;
		rightPadding = null;
		bottomPadding = null;

		leftMargin = null;
		topMargin = null;
		rightMargin = null;
		bottomMargin = null;

		weight = null;
		weightSum = null;

		gravityFlags = null;
		rowSpan = null;
		columnSpan = null;
		clickable = null;
		order = null;
		visible = null;
		enabled = null;
	}

	/**
	 * Leaves the settings intact, so the same params can be reused for another widget.
	 */
	public void clearWidget() {
		this.widget = null;
		this.owner = null;
		this.fillParent = false;
		this.index = -1;
	}

	/**
	 * Sets every setting except visible and enabled, which stay null: gravityFlags 1, order 1,
	 * spans 0, weights 0, and LayoutSize defaults for all measures.
	 */
	void applyDefaults() {
		width = LayoutSize.DEFAULT_WIDTH;
		height = LayoutSize.DEFAULT_HEIGHT;
		minWidth = LayoutSize.DEFAULT_MIN_WIDTH;
		minHeight = LayoutSize.DEFAULT_MIN_HEIGHT;
		maxWidth = LayoutSize.DEFAULT_MAX_WIDTH;
		startMargin = LayoutSize.DEFAULT_START_MARGIN;
		leftPadding = LayoutSize.DEFAULT_SPACE;
		topPadding = LayoutSize.DEFAULT_SPACE;
		rightPadding = LayoutSize.DEFAULT_SPACE;
		bottomPadding = LayoutSize.DEFAULT_SPACE;
		leftMargin = LayoutSize.DEFAULT_SPACE;
		topMargin = LayoutSize.DEFAULT_SPACE;
		rightMargin = LayoutSize.DEFAULT_SPACE;
		bottomMargin = LayoutSize.DEFAULT_SPACE;
		weight = 0f;
		weightSum = 0f;
		gravityFlags = 1;
		rowSpan = 0;
		columnSpan = 0;
		clickable = false;
		order = 1;
		visible = null;
		enabled = null;
	}
}
