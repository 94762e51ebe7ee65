package app.editor;

/**
 * Owner of the scaling point mappers.
 */
class ScaleMapperOwner implements MapperOwner {
}
