package app.editor;

import app.layout.SelectionPainter;

/**
 * One named node-realizer configuration of {@link RealizerRegistry}: a slot per part, null when the
 * configuration has none.
 */
final class RealizerConfig {
	final String name;

	EdgeRealizer edgeRealizer;

	bW interactive;

	cF portRealizer;

	iq arrowRealizer;

	HitTester hitTester;

	HitTester2 hitTester2;

	eF decorationRealizer;

	i9 textRealizer;

	Visitor2 visitor2;

	BadgeRealizer badgeRealizer;

	LocationMapper locationMapper;

	SelectionPainter selectionPainter;

	Sizeable sizeable;

	ElementVisitor elementVisitor;

	bN dataRealizer;

	j8 styleRealizer;

	iG defaultRealizer;

	RealizerConfig(String name) {
		this.name = name;
	}
}
