package app.editor;

import app.layout.SelectionPainter;

/**
 * One named node-realizer configuration of {@link RealizerRegistry}: a slot per part, null when the
 * configuration has none.
 */
final class RealizerConfig {
	final String name;

	NodeBodyPainter edgeRealizer;

	InteractiveRealizer interactive;

	PortRealizer portRealizer;

	PortStyle portStyle;

	HitTester hitTester;

	IntersectionTester intersectionTester;

	DecorationRealizer decorationRealizer;

	TextRealizer textRealizer;

	Visitor2 visitor2;

	BadgeRealizer badgeRealizer;

	LocationMapper locationMapper;

	SelectionPainter selectionPainter;

	Sizeable sizeable;

	ElementVisitor elementVisitor;

	DataRealizer dataRealizer;

	StyleRealizer styleRealizer;

	DefaultRealizer defaultRealizer;

	RealizerConfig(String name) {
		this.name = name;
	}
}
