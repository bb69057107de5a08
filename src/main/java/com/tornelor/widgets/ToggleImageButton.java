/*
 * A two-image button group. Touching down shows the selected image; touching up shows the
 * unselected one again and fires the click callback only if the release point still hits the
 * group. Each selection change notifies the selection listener. Disabling stops both the image
 * swap and the click, yet touches are still consumed.
 */
package com.tornelor.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ToggleImageButton extends Group {

	private Image selectedImage;
	private Image unselectedImage;
	private boolean selected;
	private SelectionListener selectionListener;
	private ClickListener2 clickListener;
	private boolean enabled;

	public interface SelectionListener {
		void onSelectionChange(final ToggleImageButton button, final boolean selected);
	}

	public interface ClickListener2 {
		void onClick(final ToggleImageButton button);
	}

	public ToggleImageButton(final Image unselectedImage, final Image selectedImage) {
		this(0, 0, unselectedImage, selectedImage, null, null);
	}

	public ToggleImageButton(final float x, final float y, final Image unselected, final Image selected) {
		this(x, y, unselected, selected, null, null);
	}

	public ToggleImageButton(final float x, final float y,
							 final Image unselectedImage, final Image selectedImage,
							 final ClickListener2 clickListener) {
		this(x, y, unselectedImage, selectedImage, null, clickListener);
	}

	public ToggleImageButton(final float x, final float y,
							 final Image unselectedImage, final Image selectedImage,
							 final SelectionListener listener, final ClickListener2 clickListener) {

		if (unselectedImage == null || selectedImage == null) {
			throw new IllegalArgumentException("images cannot be null");
		}

		addActor(selectedImage);
		// The selected image starts hidden to match the initial unselected state.
		selectedImage.setVisible(false);
		addActor(unselectedImage);

		setPosition(x, y);
		// This overridable factory runs before the image and listener fields are assigned, so an
		// override must not read them while building the listener.
		addListener(createInputListener());

		this.selectedImage = selectedImage;
		this.unselectedImage = unselectedImage;

		selected = false;
		selectionListener = listener;
		this.clickListener = clickListener;
		enabled = true;
	}

	protected InputListener createInputListener() {
		return new InputListener() {
			@Override public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (enabled) {
					setSelected(true);
				}
				// Returning true claims the touch so that touchUp is delivered, even while
				// disabled.
				return true;
			}

			@Override public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (enabled) {
					setSelected(false);
					// A release outside the group makes hit return null, so dragging off the
					// button cancels the click.
					if (hit(x, y, ToggleImageButton.this.isTouchable()) != null && clickListener != null) {
						clickListener.onClick(ToggleImageButton.this);
					}
				}
			}
		};
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(final boolean selected) {
		// Setting the current value again changes nothing and fires no listener.
		if (this.selected == selected) {
			return;
		}

		selectedImage.setVisible(selected);
		unselectedImage.setVisible(!selected);

		this.selected = selected;
		if (selectionListener != null) {
			selectionListener.onSelectionChange(this, selected);
		}
	}

	/**
	 * Reports the larger of the two image sizes; for example, images of 40x20 and 32x24 give a
	 * height of 24 and a width of 40.
	 */
	@Override public float getHeight() {
		return Math.max(selectedImage.getHeight(), unselectedImage.getHeight());
	}

	@Override public float getWidth() {
		return Math.max(selectedImage.getWidth(), unselectedImage.getWidth());
	}

	public final Image getUnselectedImage() {
		return unselectedImage;
	}

	public final void setSelectionListener(final SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public final ClickListener2 getClickListener() {
		return clickListener;
	}

	public final void setClickListener(final ClickListener2 clickListener) {
		this.clickListener = clickListener;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Disabling does not reset the selection: a button disabled while pressed keeps its selected
	 * image until it is enabled and touched up again.
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
}
